// Stand-in for Amap's search SDK value class com.amap.api.services.geocoder.RegeocodeAddress: the address of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress, adCode;

    public RegeocodeAddress(String formatAddress, String adCode) { this.formatAddress = formatAddress; this.adCode = adCode; }

    public String getFormatAddress() { return formatAddress; }

    public String getAdCode() { return adCode; }
}
