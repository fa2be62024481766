// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviCross (only named by listener methods).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
