// Stand-in for the SCTX SDK value class com.amap.sctx.CarInfo: the driver's vehicle.
package com.amap.sctx;

public class CarInfo {
    private final String vehicleId, city;
    private final int vehicleType;

    public CarInfo(String vehicleId, String city, int vehicleType) { this.vehicleId = vehicleId; this.city = city; this.vehicleType = vehicleType; }

    public String getVehicleID() { return vehicleId; }

    public String getCity() { return city; }

    public int getVehicleType() { return vehicleType; }
}
