package unnamed;

import android.content.Context;

import com.autonavi.map.fragmentcontainer.IViewLayer;
import com.valdevia.widget.ui.AlertView;

/**
 * A page of the stack that NewMapActivity hosts: it opens pages above itself, goes back with a result and shows
 * layers (alerts, panels) over itself.
 */
public interface Page extends PageTarget {
    void openPage(Class<?> target, PageParams params);

    void openUrl(String url, PageParams params);

    void openPageAt(Class<?> target, PageParams params, int requestCodeBytes);

    void goBack(int requestCodeBytes, PageParams params);

    void detach();

    /** Closes the pages stacked over the first one. */
    void closeAll();

    void startPage(Class<?> target, PageParams params);

    void startPageForResult(Class<?> target, PageParams params, int requestCode);

    void showLayer(IViewLayer layer);

    void dismissLayer(IViewLayer layer);

    void showAlertView(AlertView alertView);

    void dismissAlertView(AlertView alertView);

    Context getContext();

    Context getPageContext();
}
