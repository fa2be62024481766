// Stand-in for Amap's navigation SDK value class com.amap.api.navi.enums.AMapNaviParallelRoadStatus: main/side and elevated road flags.
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
    private final int parallelRoadStatusFlag, elevatedRoadStatusFlag;

    public AMapNaviParallelRoadStatus(int parallel, int elevated) { parallelRoadStatusFlag = parallel; elevatedRoadStatusFlag = elevated; }

    public int getmParallelRoadStatusFlag() { return parallelRoadStatusFlag; }

    public int getmElevatedRoadStatusFlag() { return elevatedRoadStatusFlag; }
}
