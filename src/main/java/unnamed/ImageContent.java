/*
 * Wraps an image message payload: local path, dimensions, byte size, original and thumbnail URLs,
 * blurred preview bytes and the compression, file-type and orientation enums. The AIM constructor
 * copies these and tags the content as image. fillJson serialises most of them, prefixing remote
 * URLs and Base64-encoding the blurred bytes. Both constructors start the enum fields at their
 * UNKNOWN constants, so fillJson can read their codes without a null check.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgImageContent;
import com.autonavi.utils.encrypt.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageContent extends IMMessageContent {
    public String localPath;
    /**
     * Width, height and size default to -1 and keep that value when the source is null.
     */
    public int width = -1;
    public int height = -1;
    private String originalUrl;
    private String thumbnailUrl;
    private byte[] blurredData;
    public ImageCompressType compressType;
    public ImageFileType fileType;
    public Orientation orientation;
    public int size = -1;
    private String mediaId;
    public String mimeType;

    public ImageContent() {
        this.compressType = ImageCompressType.IMAGE_COMPRESS_TYPE_UNKNOWN;
        this.fileType = ImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
        this.orientation = Orientation.ORIENTATION_UNKNOWN;
    }

    /**
     * Package-private, unlike the no-argument constructor; a null source keeps all defaults and
     * still sets the image content type.
     */
    ImageContent(AIMMsgImageContent aimMsgImageContent) {
        this.compressType = ImageCompressType.IMAGE_COMPRESS_TYPE_UNKNOWN;
        this.fileType = ImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
        this.orientation = Orientation.ORIENTATION_UNKNOWN;
        this.contentType = ContentType.CONTENT_TYPE_IMAGE;
        if (aimMsgImageContent != null) {
            this.localPath = aimMsgImageContent.localPath;
            this.mimeType = aimMsgImageContent.mimeType;
            this.originalUrl = aimMsgImageContent.originalUrl;
            this.thumbnailUrl = aimMsgImageContent.thumbnailUrl;
            this.blurredData = aimMsgImageContent.blurredData;
            this.mediaId = aimMsgImageContent.mediaId;
            this.width = aimMsgImageContent.width;
            this.height = aimMsgImageContent.height;
            this.size = aimMsgImageContent.size;
            // Each AIM enum is converted through its integer value, and a null one keeps the
            // UNKNOWN default; for example, a type whose value is 1 becomes
            // IMAGE_COMPRESS_TYPE_ORIGINAL.
            if (aimMsgImageContent.type != null) {
                this.compressType = ImageCompressType.fromCode(aimMsgImageContent.type.getValue());
            }

            if (aimMsgImageContent.fileType != null) {
                this.fileType = ImageFileType.fromValue(aimMsgImageContent.fileType.getValue());
            }

            if (aimMsgImageContent.orientation != null) {
                this.orientation = Orientation.fromValue(aimMsgImageContent.orientation.getValue());
            }

        }
    }

    /**
     * size, mediaId and mimeType are not written; compressType is written as its code field, while
     * fileType and orientation use their value fields.
     */
    @Override
    protected final void fillJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("localPath", this.localPath);
        jsonObject.put("width", this.width);
        jsonObject.put("height", this.height);
        // Each URL is emitted only when non-empty and always with the "im_" prefix, so an empty
        // originalUrl produces no key at all.
        if (!TextUtils.isEmpty(this.originalUrl)) {
            jsonObject.put("originalUrl", "im_" + this.originalUrl);
        }

        if (!TextUtils.isEmpty(this.thumbnailUrl)) {
            jsonObject.put("thumbnailUrl", "im_" + this.thumbnailUrl);
        }

        // Null or empty blurred bytes are skipped; otherwise they are written as a Base64 string
        // from Base64Util.
        if (this.blurredData != null && this.blurredData.length > 0) {
            jsonObject.put("blurredData", Base64Util.encodeBytes(this.blurredData));
        }

        jsonObject.put("compressType", this.compressType.code);
        jsonObject.put("fileType", this.fileType.value);
        jsonObject.put("orientation", this.orientation.value);
    }
}
