// Stands in for the Amap shiva client's settings (com.amap.shiva.util, not served): the report server address. The
// first commit passes its stripped address (""), which falls back to a setting pointed at this machine.
package com.amap.shiva.util;

public final class Config {
    /** The report server; -Dshiva.url overrides it. */
    public static String reportUrl = System.getProperty("shiva.url", "http://localhost:8080/shiva/report");

    private Config() {
    }

    public static String getUrl(String url) {
        return url == null || url.isEmpty() ? reportUrl : url;
    }
}
