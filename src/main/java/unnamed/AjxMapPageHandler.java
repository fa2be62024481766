package unnamed;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * 管理Ajx页面的跳转
 *
 */

public interface AjxMapPageHandler extends BaseModule {
    String getPageName();

    Class<?> getPageClass();

    BasePage getPage();

    void open(String url);
    void open(String url, IAjxContext ctx);

    void open(String s, IAjxContext ctx, AMap mapview);

    boolean canHandle(Activity activity);

    void reset();

    void release();
}
