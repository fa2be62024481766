// Stand-in for the SCTX SDK value class com.amap.sctx.trace.SCTXTraceResult: the tracks a trace search found.
package com.amap.sctx.trace;

import java.util.ArrayList;
import java.util.List;

public class SCTXTraceResult {
    public static class Track {
        private final List<SCTXTraceLocation> points;

        public Track(List<SCTXTraceLocation> points) { this.points = points; }

        public List<SCTXTraceLocation> getPoints() { return points; }
    }

    public List<Track> tracks = new ArrayList<>();
}
