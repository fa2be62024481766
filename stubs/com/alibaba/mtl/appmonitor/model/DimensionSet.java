// Stands in for Alibaba's AppMonitor statistics service, which the AIM SDK stand-in (its in-process hub, AIMHub) reports to: the names of a statistic's dimensions.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public final class DimensionSet {
    public final List<String> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        dimensions.add(name);
        return this;
    }
}
