// Stand-in for Amap's route search value class com.amap.api.services.route.DriveStep: one step of a drive path.
package com.amap.api.services.route;

import java.util.List;

public class DriveStep {
    private final List<TMC> tmcs;

    public DriveStep(List<TMC> tmcs) { this.tmcs = tmcs; }

    public List<TMC> getTMCs() { return tmcs; }
}
