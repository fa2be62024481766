// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a location with an optional map picture; the hub uploads picUploadPath on send and fills in picMediaId and picUrl.
package com.alibaba.android.ark;

public final class AIMMsgGeoContent {
    public String picLocalPath;
    public String picUploadPath;
    public String mimeType;
    public String picUrl;
    public String picMediaId;
    public AIMMsgImageFileType picFileType;
    public int picWidth;
    public int picHeight;
    public double latitude;
    public double longitude;
    public String locationName;

    public AIMMsgGeoContent(String picLocalPath, String picUploadPath, String mimeType, String picUrl,
                            String picMediaId, AIMMsgImageFileType picFileType, int picWidth, int picHeight,
                            double latitude, double longitude, String locationName) {
        this.picLocalPath = picLocalPath;
        this.picUploadPath = picUploadPath;
        this.mimeType = mimeType;
        this.picUrl = picUrl;
        this.picMediaId = picMediaId;
        this.picFileType = picFileType;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }
}
