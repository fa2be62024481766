/*
 * Wraps one AMapLocationClientOption created together with the holder and forwards mode changes to
 * it, returning whatever the option's setter returns.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;

public final class LocationClientOptionHolder {
    public AMapLocationClientOption clientOption;

    public LocationClientOptionHolder() {
        this.clientOption = new AMapLocationClientOption();
    }

    public final AMapLocationClientOption setLocationMode(AMapLocationClientOption.AMapLocationMode aMapLocationMode) {
        return this.clientOption.setLocationMode(aMapLocationMode);
    }
}
