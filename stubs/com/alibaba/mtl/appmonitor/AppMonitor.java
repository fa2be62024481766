// Stands in for Alibaba's AppMonitor statistics service, which the AIM SDK stand-in (its in-process hub, AIMHub) reports to: it keeps every
// commit in records, in order, instead of uploading it.
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMonitor {
    public static final List<String> records = new CopyOnWriteArrayList<>();

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        records.add("register " + module + "/" + point + " measures=" + measures.measures + " dimensions=" + dimensions.dimensions);
    }

    public static final class Alarm {
        public static void commitSuccess(String module, String point, String arg) {
            records.add("alarm success " + module + "/" + point + " " + arg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            records.add("alarm fail " + module + "/" + point + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static final class Counter {
        public static void commit(String module, String point, String arg, double value) {
            records.add("counter " + module + "/" + point + " " + arg + " " + value);
        }
    }

    public static final class Stat {
        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            records.add("stat " + module + "/" + point + " " + dimensions.values + " " + measures.values);
        }
    }
}
