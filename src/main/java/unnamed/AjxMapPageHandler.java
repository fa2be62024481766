/*
 * BaseModule contract for a map page: it names its activity, draws route points from JSON for an
 * AJX context or an AMap, updates overlays, sets a marker and tests activities.
 */
package unnamed;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * 管理Ajx页面的跳转
 *
 */

public interface AjxMapPageHandler extends BaseModule {
    Class<?> getActivityClass();

    String getActivityName();

    void drawRoutePoints(String json, IAjxContext ctx);

    void drawRoutePointsOnMap(String json, IAjxContext ctx, AMap map);

    Page getComponent();

    void updateOverlays();

    boolean isMapActivity(Activity activity);

    void setLocationMarker(String json);

    void setNaviAngleNorthUp();
}
