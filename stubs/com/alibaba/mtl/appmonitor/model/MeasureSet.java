// Stands in for Alibaba's AppMonitor statistics service, which the AIM SDK stand-in (its in-process hub, AIMHub) reports to: the names of a statistic's measures.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public final class MeasureSet {
    public final List<String> measures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        measures.add(name);
        return this;
    }
}
