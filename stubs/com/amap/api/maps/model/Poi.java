// Stand-in for Amap's map SDK value class com.amap.api.maps.model.Poi: a named point of interest.
package com.amap.api.maps.model;

public final class Poi {
    public final String name, poiId;
    private final LatLng coordinate;

    public Poi(String name, LatLng coordinate, String poiId) { this.name = name; this.coordinate = coordinate; this.poiId = poiId; }

    public LatLng getCoordinate() { return coordinate; }
}
