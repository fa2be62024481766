/*
 * Captures the AMap of the applier's navigation view once, at construction.
 */
package unnamed;

import com.amap.api.maps.AMap;

public final class MapHolder {
    public AMap map;

    public MapHolder(MapStyleApplier mapStyleApplier) {
        this.map = mapStyleApplier.naviView.getMap();
    }
}
