package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.autonavi.map.fragmentcontainer.IViewLayer;

/** What an H5 page's JS actions see of the page that shows it (AbstractBasePage). */
public interface PageContext {
    Activity getActivity();

    Context getContext();

    void startActivity(Intent intent);

    /** Hands a scheme intent to the app (its own routes first) or to another app. */
    void startScheme(Intent intent);

    void showViewLayer(IViewLayer layer);

    void dismissViewLayer(IViewLayer layer);

    /** The page is still on the stack. */
    boolean isAvailable();

    PageParams getPageParams();
}
