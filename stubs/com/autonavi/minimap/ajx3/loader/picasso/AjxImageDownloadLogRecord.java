// Stands in for AutoNavi's AJX engine (not rebuilt): logs how network picture downloads went.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.util.Log;

public final class AjxImageDownloadLogRecord {
    public static void customHit(String url, boolean success, int statusCode, int errorCode) {
        Log.i("AjxImageDownload", url + " success=" + success + " status=" + statusCode + " error=" + errorCode);
    }
}
