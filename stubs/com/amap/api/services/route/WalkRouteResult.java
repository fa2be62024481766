// Stand-in for Amap's route search value class com.amap.api.services.route.WalkRouteResult (named by the listener only).
package com.amap.api.services.route;

public class WalkRouteResult {
}
