// Stand-in for Amap's route search value class com.amap.api.services.route.DrivePath: a drive path as its steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;

    public DrivePath(List<DriveStep> steps) { this.steps = steps; }

    public List<DriveStep> getSteps() { return steps; }
}
