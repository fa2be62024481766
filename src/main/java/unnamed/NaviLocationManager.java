/*
 * A single eagerly created manager that turns navigation engine location updates into
 * android.location.Location objects for one LocationListener. Its naviListener chooses a provider
 * from the location type, preferring the type from the optional NaviLocationProvider. It then
 * copies coordinates, speed, altitude, accuracy, bearing and time, adds a road_guide extra, and
 * reports road-guide changes back to the provider. locationListener must be set before updates
 * arrive. The callback calls it without a null check, and the surrounding catch swallows any
 * exception. The static helpers turn on custom position control and pass its config to the engine.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

// 导航 导航定位管理器
public final class NaviLocationManager {
  /**
   * Receives each converted location, or null when the location type is not supported.
   */
  public LocationListener locationListener;
  /**
   * Optional. When set, the type of its location replaces the engine's type, and it is told about
   * road-guide changes.
   */
  public NaviLocationProvider locationProvider;
  // AMapNavi实例（导航核心引擎）
  public AMapNavi naviEngine;
  // 单例
  private static NaviLocationManager instance = new NaviLocationManager();

  // 导航回调：将导航定位转换为系统定位并回调监听器
  public NaviInfoCallback naviListener = new NaviInfoCallback() {
    @Override
    public final void onLocationChange(AMapNaviLocation naviLocation) {
      if (naviLocation != null) {
        try {
          Location location = null;
          AMapLocation mapLocation = null;
          String provider = null;
          // 获取定位类型
          int locationType = naviLocation.getLocationType();
          // 导航定位提供者
          if (locationProvider != null) {
            mapLocation = locationProvider.getLocation();
            if (mapLocation != null) {
              // 获取定位数据
              locationType = mapLocation.getLocationType();
            }
          }
          // Two type tables apply. With a provider location, type 1 maps to GPS and types 5 or 6
          // map to network. Otherwise the engine's type 0 maps to GPS and type 1 maps to network.
          // Example: a provider location of type 6 gives NETWORK_PROVIDER; with no provider
          // location, engine type 1 also gives NETWORK_PROVIDER.
          if (mapLocation != null) {
            switch (locationType) {
              case 1:
                // 有 类型1
                provider = LocationManager.GPS_PROVIDER;
                break;
              case 5:
                // 有 类型5
              case 6:
                // 有 类型6
                provider = LocationManager.NETWORK_PROVIDER;
                break;
              // Any other type reports a null location and returns before a Location is built.
              default:
                // 不支持的类型 回调空定位
                locationListener.onLocationChanged((Location) null);
                return;
            }
          } else {
            switch (locationType) {
              case 0:
                // 无 类型0
                provider = LocationManager.GPS_PROVIDER;
                break;
              case 1:
                // 无 类型1
                provider = LocationManager.NETWORK_PROVIDER;
                break;
              default:
                // 不支持的类型 回调空定位
                locationListener.onLocationChanged((Location) null);
                return;
            }
          }
          // 转换
          location = new Location(provider);
          // 获取坐标
          NaviLatLng naviLatLng = naviLocation.getCoord();
          location.setLongitude(naviLatLng.getLongitude());
          location.setLatitude(naviLatLng.getLatitude());
          // 设置速度、海拔、精度、方向
          location.setSpeed(naviLocation.getSpeed());
          location.setAltitude(naviLocation.getAltitude());
          location.setAccuracy(naviLocation.getAccuracy());
          location.setBearing(naviLocation.getBearing());
          // 额外数据
          Bundle bundle = location.getExtras();
          if (bundle == null) {
            bundle = new Bundle();
          }
          // 道路引导状态，TRUE为 10 否则 -128
          boolean roadGuide = naviLocation.getLocationType() == 0;
          // road_guide comes from the engine's own type, not the replaced one: engine type 0
          // stores 10 and is reported as true, and any other type stores -128.
          byte guideValue = roadGuide ? (byte) 10 : (byte) -128;
          bundle.putByte("road_guide", guideValue);
          if (locationProvider != null) {
            locationProvider.onRoadGuideChanged(roadGuide, provider);
          }
          // 时间
          Long time = naviLocation.getTime();
          // A zero time is replaced by the current wall-clock time.
          if (time == 0) {
            location.setTime(System.currentTimeMillis());
          } else {
            location.setTime(time);
          }
          // The bundle is set back on the location, because a new Bundle created when getExtras
          // returned null would otherwise be lost.
          location.setExtras(bundle);
          // 传递给监听器
          locationListener.onLocationChanged(location);
        } catch (Exception e) {
        }
      }
    }

    // All callbacks except onLocationChange are empty.
    @Override
    public final void onInitNaviSuccess() {
    }

    @Override
    public final void onInitNaviFailure() {
    }

    @Override
    public final void onGetNavigationText(String naviText) {
    }

    @Override
    public final void onStartNavi() {
    }

    @Override
    public final void onArriveDestination() {
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult routeResult) {
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult routeResult) {
    }

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public final void onGpsOpenStatus(boolean isGpsOpen) {
    }

    @Override
    public final void onStopSpeaking() {
    }

    @Override
    public final void onRouteRecalculating() {
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    @Override
    public final void onArrivedWayPoint() {
    }

    @Override
    public final void onEmulatorEnd() {
    }

    @Override
    public final void onRouteNotify(AMapNaviRouteNotifyData naviNotifyData) {
    }
  };

  /**
   * Private, so the static instance created at class load stays the only one.
   */
  private NaviLocationManager() {
  }

  /**
   * Lets callers supply their own location. When getLocation returns null, the engine's type table
   * is used instead.
   */
  public interface NaviLocationProvider {
    public void onRoadGuideChanged(boolean roadGuide, String provider);

    public AMapLocation getLocation();
  }

  public static NaviLocationManager getInstance() {
    return instance;
  }

  // 启用自定义位置控制
  public static void enableCustomPosControl() {
    AMapNavi.setCustomPosControlEnable(true);
  }

  public static void setCustomPosConfig(Context context, String config) {
    // Unlike enableCustomPosControl, this call needs an engine instance obtained from a Context.
    AMapNavi instance = AMapNavi.getInstance(context);
    instance.setCustomPosControlConfig(config);
  }
}
