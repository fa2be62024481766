/*
 * A plain data holder for one route: its length, strategy, id and selection flag, plus the type,
 * address, name, code and coordinates of its start and end.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

public final class NaviRouteInfo {
    public int routeLength;

    public int routeStrategy;

    public String routeId;

    public boolean isSelected;

    public int startType;

    public String startAddress;

    public String startName;

    public String startCode;

    public String endCode;

    public String endAddress;

    public String endName;

    public String endType;

    public LatLng startLatLng;

    public LatLng endLatLng;
}
