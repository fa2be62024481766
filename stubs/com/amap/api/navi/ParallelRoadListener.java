// Stand-in for Amap's navigation SDK callback com.amap.api.navi.ParallelRoadListener.
package com.amap.api.navi;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;

public interface ParallelRoadListener {
    void notifyParallelRoad(AMapNaviParallelRoadStatus status);
}
