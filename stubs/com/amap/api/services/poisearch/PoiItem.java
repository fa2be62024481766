// Stand-in for Amap's search SDK value class com.amap.api.services.poisearch.PoiItem: one place found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class PoiItem {
    private final String title, snippet, adCode;
    private final LatLonPoint point;

    public PoiItem(String title, LatLonPoint point, String snippet, String adCode) { this.title = title; this.point = point; this.snippet = snippet; this.adCode = adCode; }

    public String getTitle() { return title; }

    public LatLonPoint getLatLonPoint() { return point; }

    public String getSnippet() { return snippet; }

    public String getAdCode() { return adCode; }
}
