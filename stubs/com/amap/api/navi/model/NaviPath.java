// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.NaviPath (only named by listener methods).
package com.amap.api.navi.model;

public class NaviPath {
}
