// Stand-in for the SCTX SDK value class com.amap.sctx.trace.SCTXTraceLocation: one point of a driven track.
package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

public class SCTXTraceLocation {
    private LatLng location;
    private float accuracy, direction, speed;
    private double height;
    private long locatetime;

    public LatLng getLocation() { return location; }

    public void setLocation(LatLng l) { location = l; }

    public float getAccuracy() { return accuracy; }

    public void setAccuracy(float a) { accuracy = a; }

    public float getDirection() { return direction; }

    public void setDirection(float d) { direction = d; }

    public float getSpeed() { return speed; }

    public void setSpeed(float s) { speed = s; }

    public double getHeight() { return height; }

    public void setHeight(double h) { height = h; }

    public long getLocatetime() { return locatetime; }

    public void setLocatetime(long t) { locatetime = t; }
}
