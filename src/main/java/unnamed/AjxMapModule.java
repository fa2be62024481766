/*
 * Passes map requests from the script side to the map activity. Each entry point looks up the
 * current activity and acts only when it is a NewMapActivity; for any other activity it does
 * nothing. setLocationMarker reads the activity from CurrentActivityHolder, while the other entry
 * points use ActivityHolder. Route point requests are parsed from JSON into a PendingOverlayTask
 * that is queued on the activity, and updateOverlays later runs the callbacks of queued tasks
 * whose expiry time has passed. setLocationMarker shows or hides the location marker and the
 * accuracy circles on the activity's LocationCircleOverlay. setNaviAngleNorthUp switches the
 * navigation view to north-up.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.blm.activity.NewMapActivity;

import java.util.Iterator;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

// 导航 地图绘制
public final class AjxMapModule implements AjxMapPageHandler {
    // 统一 返回Activity Class
    @Override
    public final Class<?> getActivityClass() {
        return NewMapActivity.class;
    }

    // 统一 返回Activity类名
    @Override
    public final String getActivityName() {
        return NewMapActivity.class.getName();
    }

    // 地图上绘制起终点定位图标并自适应展示
    @Override
    public final void drawRoutePoints(String jsonStr, IAjxContext iAjxContext) {
        // The timestamp is taken before the activity lookup and is passed into the queued task as
        // its time value.
        long nowTime = System.currentTimeMillis();
        Activity activity = ActivityHolder.getActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // The map is null here, so parseRouteAndAdd queues a task only when both a pickup
            // point and an end point are valid.
            parseRouteAndAdd(newMapActivity, nowTime, jsonStr, iAjxContext, null);
        }
    }

    // 在指定地图实例上标注起终点
    @Override
    public final void drawRoutePointsOnMap(String jsonStr, IAjxContext iAjxContext, AMap paramMap) {
        long nowTime = System.currentTimeMillis();
        Activity activity = ActivityHolder.getActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // With a non-null map, a valid pickup point alone is enough to queue a task, and the
            // map is also handed to addPendingOverlayTask.
            parseRouteAndAdd(newMapActivity, nowTime, jsonStr, iAjxContext, paramMap);
        }
    }

    // 获取当前页面组件
    @Override
    public final Page getComponent() {
        // Returns whatever page PageDialogManager reports as current, with no check of which
        // activity is on top.
        return PageDialogManager.getCurrentPage();
    }

    // 执行已过期的待处理覆盖物任务
    @Override
    public final void updateOverlays() {
        long nowTime = System.currentTimeMillis();
        Activity activity = ActivityHolder.getActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // Tasks are iterated in place and none is removed here; only the expiry check decides
            // whether a callback runs.
            Iterator<PendingOverlayTask> taskIterator = newMapActivity.pendingOverlayTasks.iterator();
            while (taskIterator.hasNext()) {
                PendingOverlayTask task = taskIterator.next();
                // The comparison is strict: a task whose expiry equals the current millisecond
                // waits for a later call. expireCallback takes priority, fallbackCallback runs
                // only when expireCallback is null, and an expired task with neither is skipped.
                if (task.expireTime < nowTime) {
                    if (task.expireCallback != null) {
                        task.expireCallback.run();
                    } else if (task.fallbackCallback != null) {
                        task.fallbackCallback.run();
                    }
                }
            }
        }
    }

    // 判断是否是目标地图Activity
    @Override
    public final boolean isMapActivity(Activity activity) {
        return activity instanceof NewMapActivity;
    }

    // 设置地图定位图标/精度圈
    @Override
    public final void setLocationMarker(String jsonStr) {
        // Nothing happens unless the app config holds a map config and the current activity is the
        // map activity.
        if (AppConfigHolder.getInstance().appConfig.mapConfig != null) {
            Activity activity = CurrentActivityHolder.getCurrentActivity();
            if (activity instanceof NewMapActivity) {
                NewMapActivity newMapActivity = (NewMapActivity) activity;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    //定位图标
                    int visibility = jsonObj.optInt("visibility", 1);
                    //精度圈
                    int annotationViewVisibility = jsonObj.optInt("annotationViewVisibility", 0);
                    // Missing keys fall back to defaults: marker shown (visibility 1), accuracy
                    // circles hidden (annotationViewVisibility 0), and marker z-index 60 taken
                    // from pr. Any value other than 1 counts as hidden.
                    int pr = jsonObj.optInt("pr", 60);
                    // 图标
                    if (visibility == 1) {
                        if (newMapActivity.locationCircleOverlay != null) {
                            LocationCircleOverlay locationCircleOverlay = newMapActivity.locationCircleOverlay;
                            // This location is used only when a new marker has to be created
                            // below.
                            Location location = LocationService.getInstance().getCurrentLocation(true);
                            // 精度圈 - 图标
                            if (locationCircleOverlay.marker != null && !locationCircleOverlay.marker.isRemoved()) {
                                // 已存在 显示定位图标
                                if (!locationCircleOverlay.marker.isVisible()) {
                                    locationCircleOverlay.marker.setVisible(true);
                                }
                            } else {
                                // 不存在 创建定位图标
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                // A missing or removed marker is rebuilt at the current location
                                // with a 48 by 48 scaled GPS icon. The 0.5, 0.5 anchor centres it
                                // on the point, and the marker is stored on the overlay so later
                                // calls reuse it.
                                MarkerOptions options = new MarkerOptions();
                                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(R.drawable.navi_map_gps_locked, 48, 48)));
                                options.anchor(0.5f, 0.5f);
                                options.position(latLng);
                                Marker marker = locationCircleOverlay.map.addMarker(options);
                                marker.setTitle("mylocation");
                                locationCircleOverlay.marker = marker;
                            }
                            // 设置图标层级
                            locationCircleOverlay.marker.setZIndex(pr);
                            // 精度圈 - 设置Marker图标
                            if (locationCircleOverlay.iconHelper != null) {
                                // The helper is pointed at the current marker before register(),
                                // so a newly created marker replaces whatever marker the helper
                                // held before.
                                locationCircleOverlay.iconHelper.marker = locationCircleOverlay.marker;
                                locationCircleOverlay.iconHelper.register();
                            }
                        }
                    } else {
                        if (newMapActivity.locationCircleOverlay != null) {
                            LocationCircleOverlay locationCircleOverlay = newMapActivity.locationCircleOverlay;
                            // 精度圈 - 隐藏定位图标
                            if (locationCircleOverlay.marker != null) {
                                // Hiding keeps the marker object, so showing it again only changes
                                // its visibility as long as it has not been removed.
                                locationCircleOverlay.marker.setVisible(false);
                            }
                            // 精度圈 - 隐藏Marker图标
                            if (locationCircleOverlay.iconHelper != null) {
                                locationCircleOverlay.iconHelper.unregister();
                            }
                        }
                    }
                    // 精度圈
                    if (annotationViewVisibility == 1) {
                        if (newMapActivity.locationCircleOverlay != null) {
                            LocationCircleOverlay locationCircleOverlay = newMapActivity.locationCircleOverlay;
                            Location location = LocationService.getInstance().getCurrentLocation(true);
                            // Coordinates come from a fresh location read, independent of the one
                            // read for the marker.
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // 精度圈 - 重置
                            locationCircleOverlay.reset();
                            // 精度圈 - 重置锚点
                            locationCircleOverlay.center = new LatLng(latitude, longitude);
                            // 精度圈 - 重置外圈
                            if (locationCircleOverlay.outerOptions == null) {
                                // Options are built only while null. When options already exist,
                                // their earlier center and radius are used as they stand. The
                                // stroke is transparent with width 0, so only the fill is drawn.
                                locationCircleOverlay.outerOptions = new CircleOptions()
                                        .center(locationCircleOverlay.center)
                                        .fillColor(Color.parseColor("#4D3D98FF"))
                                        .radius(locationCircleOverlay.radius)
                                        .strokeColor(Color.argb(0, 0, 0, 0))
                                        .strokeWidth(0);
                            }
                            // 精度圈 - 重置内圈
                            if (locationCircleOverlay.innerOptions == null) {
                                locationCircleOverlay.innerOptions = new CircleOptions()
                                        .center(locationCircleOverlay.center)
                                        .fillColor(Color.parseColor("#333D98FF"))
                                        .radius(locationCircleOverlay.radius)
                                        .strokeColor(Color.argb(0, 0, 0, 0))
                                        .strokeWidth(0);
                            }
                            // 精度圈 - 创建内圈
                            if (locationCircleOverlay.innerCircle == null) {
                                // Each circle is added only when its field is null, so a circle
                                // that already exists is not added a second time.
                                locationCircleOverlay.innerCircle = locationCircleOverlay.map.addCircle(locationCircleOverlay.outerOptions);
                            }
                            // 精度圈 - 创建外圈
                            if (locationCircleOverlay.outerCircle == null) {
                                locationCircleOverlay.outerCircle = locationCircleOverlay.map.addCircle(locationCircleOverlay.innerOptions);
                            }
                            // 精度圈
                            Circle circle = locationCircleOverlay.outerCircle;
                            // 精度圈 - 开启动画
                            locationCircleOverlay.animTimer = new Timer();
                            // The start time is recorded before scheduling. The task runs
                            // immediately and then every 30 ms on the Timer's own background
                            // thread, not on the main thread.
                            locationCircleOverlay.lastUpdateTime = SystemClock.uptimeMillis();
                            locationCircleOverlay.animTask = locationCircleOverlay.new RadiusAnimTask(circle);
                            locationCircleOverlay.animTimer.schedule(locationCircleOverlay.animTask, 0, 30);
                        }
                    } else {
                        // Any annotationViewVisibility other than 1 resets the overlay.
                        if (newMapActivity.locationCircleOverlay != null) {
                            LocationCircleOverlay locationCircleOverlay = newMapActivity.locationCircleOverlay;
                            // 精度圈 - 重置
                            locationCircleOverlay.reset();
                        }
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, because the opt reads return
                    // defaults, so malformed JSON leaves the marker and circles untouched.
                    e.printStackTrace();
                }
            }
        }
    }

    // 设置地图朝向
    @Override
    public final void setNaviAngleNorthUp() {
        Activity activity = ActivityHolder.getActivity();
        if (activity instanceof NewMapActivity) {
            NewMapActivity newMapActivity = (NewMapActivity) activity;
            // 地图样式适配器
            if (newMapActivity.mapStyleApplier != null) {
                // 导航地图视图选项
                SCTXNaviViewOptions viewOptions = new SCTXNaviViewOptions();
                // A fresh options object is applied with only the angle mode set. Nothing changes
                // when the activity has no mapStyleApplier.
                viewOptions.setNaviAngleMode(SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
                newMapActivity.mapStyleApplier.naviView.setSCTXNaviViewOptions(viewOptions);
            }
        }
    }

    /**
     * Reads pickUpPos and endPos (each with lon, lat and icon), four margins and isNeedLine, then
     * queues at most one task. A point is kept only when both coordinates are greater than 0. A
     * missing key gives NaN, which fails that test, so the point is dropped; a point on 0 or with
     * negative coordinates is dropped too. An icon is loaded only for a non-empty name, otherwise
     * that bitmap stays null.
     */
    private static void parseRouteAndAdd(NewMapActivity newMapActivity, long nowTime, String jsonStr, IAjxContext iAjxContext, AMap map) {
        LatLng pickupLatLng = null;
        LatLng endLatLng = null;
        Bitmap pickupBitmap = null;
        Bitmap endBitmap = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            //pickUpPos参数处理
            JSONObject pickUpPosJson = jsonObj.optJSONObject("pickUpPos");
            if (pickUpPosJson != null) {
                double pickUpLng = pickUpPosJson.optDouble("lon");
                double pickUpLat = pickUpPosJson.optDouble("lat");
                String pickUpBitmap = pickUpPosJson.optString("icon");
                if (pickUpLng > 0 && pickUpLat > 0) {
                    pickupLatLng = new LatLng(pickUpLat, pickUpLng);
                }
                if (!TextUtils.isEmpty(pickUpBitmap)) {
                    pickupBitmap = BitmapLoader.loadBitmap(iAjxContext, pickUpBitmap);
                }
            }
            //endPos参数处理
            JSONObject endPosJson = jsonObj.optJSONObject("endPos");
            if (endPosJson != null) {
                double endPosLng = endPosJson.optDouble("lon");
                double endPosLat = endPosJson.optDouble("lat");
                String endPosBitmap = endPosJson.optString("icon");
                if (endPosLat > 0 && endPosLng > 0) {
                    endLatLng = new LatLng(endPosLat, endPosLng);
                }
                if (!TextUtils.isEmpty(endPosBitmap)) {
                    endBitmap = BitmapLoader.loadBitmap(iAjxContext, endPosBitmap);
                }
            }
            // Missing margins read as 0.
            int marginLeft = jsonObj.optInt("marginLeft");
            int marginTop = jsonObj.optInt("marginTop");
            int marginRight = jsonObj.optInt("marginRight");
            int marginBottom = jsonObj.optInt("marginBottom");
            String isNeedLine = jsonObj.optString("isNeedLine");
            // Example: a valid pickup point with no end point queues nothing when map is null, but
            // with a map passed it queues a task whose end point is null.
            if (pickupLatLng != null && endLatLng != null ||
                    map != null && pickupLatLng != null) {
                // The first flag is true only when the network is available, isNeedLine is exactly
                // "1" and an end point exists. The top and bottom margins get 50 extra units
                // before conversion to pixels, so marginTop 20 becomes standardUnitToPixel(70).
                PendingOverlayTask task = new PendingOverlayTask(
                        FeatureSwitch.isNetworkAvailable() && "1".contentEquals(isNeedLine) && endLatLng != null,
                        nowTime, pickupLatLng, endLatLng, pickupBitmap, endBitmap,
                        DimensionUtils.standardUnitToPixel(marginLeft),
                        DimensionUtils.standardUnitToPixel(marginTop + 50),
                        DimensionUtils.standardUnitToPixel(marginRight),
                        DimensionUtils.standardUnitToPixel(marginBottom + 50)
                );
                newMapActivity.addPendingOverlayTask(task, map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
