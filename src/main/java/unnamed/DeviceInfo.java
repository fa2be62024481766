package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

/** The device's identifiers. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The device id DeviceIdStore keeps ("" when none is stored). */
    public static String getDeviceId() {
        return DeviceIdStore.readDeviceId(AMapAppGlobal.getApplication(), false);
    }
}
