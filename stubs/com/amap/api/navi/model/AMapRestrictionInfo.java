// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapRestrictionInfo: a driving restriction on the route.
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    private final int titleType;
    private final String title, desc;

    public AMapRestrictionInfo(int titleType, String title, String desc) { this.titleType = titleType; this.title = title; this.desc = desc; }

    public int getTitleType() { return titleType; }

    public String getRestrictionTitle() { return title; }

    public String getRestrictionDesc() { return desc; }
}
