// Stands in for Alibaba's AppMonitor statistics service, which the AIM SDK stand-in (its in-process hub, AIMHub) reports to: the dimension values of one report.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DimensionValueSet {
    public final Map<String, String> values = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        values.putAll(map);
        return this;
    }
}
