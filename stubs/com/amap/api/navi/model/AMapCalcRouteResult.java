// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapCalcRouteResult: the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode, calcRouteType;
    private final String errorDetail;

    public AMapCalcRouteResult(int errorCode, int calcRouteType, String errorDetail) {
        this.errorCode = errorCode; this.calcRouteType = calcRouteType; this.errorDetail = errorDetail;
    }

    public int getErrorCode() { return errorCode; }

    public int getCalcRouteType() { return calcRouteType; }

    public String getErrorDetail() { return errorDetail; }
}
