// Stand-in for Amap's route search value class com.amap.api.services.route.BusRouteResult (named by the listener only).
package com.amap.api.services.route;

public class BusRouteResult {
}
