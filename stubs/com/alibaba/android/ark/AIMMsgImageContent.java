// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): an image; the hub uploads uploadPath on send and fills in mediaId and the urls.
package com.alibaba.android.ark;

import java.util.HashMap;

public final class AIMMsgImageContent {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String originalUrl;
    public String thumbnailUrl;
    public byte[] blurredData;
    public String mediaId;
    public int height;
    public int width;
    public int size;
    public AIMMsgImageCompressType type;
    public AIMMsgImageFileType fileType;
    public AIMMsgOrientation orientation;

    public AIMMsgImageContent(String localPath, String uploadPath, String mimeType, String originalUrl,
                              String thumbnailUrl, byte[] blurredData, String mediaId, String fileName,
                              int height, int width, int size, AIMMsgImageCompressType type,
                              AIMMsgImageFileType fileType, AIMMsgOrientation orientation,
                              HashMap<String, String> extension) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.originalUrl = originalUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.blurredData = blurredData;
        this.mediaId = mediaId;
        this.height = height;
        this.width = width;
        this.size = size;
        this.type = type;
        this.fileType = fileType;
        this.orientation = orientation;
    }
}
