/*
 * Wraps a location message payload: coordinates, a place name and a preview picture with its path,
 * URL, size and file type. The AIMMsgGeoContent constructor copies those fields and tags the
 * content as geo. fillJson writes them under image-prefixed keys.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgGeoContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoContent extends IMMessageContent {
    private String picMediaId;
    private String mimeType;
    public String picLocalPath;
    private String picUrl;
    /**
     * Width and height default to -1 and keep that value when the source is null.
     */
    public int picWidth = -1;
    public int picHeight = -1;
    public ImageFileType picFileType;
    public double latitude;
    public double longitude;
    public String locationName;

    public GeoContent() {
        this.picFileType = ImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
    }

    /**
     * Defaults are set before the null check, so a null source yields an unknown file type, zero
     * coordinates and -1 dimensions, with contentType still set to geo.
     */
    public GeoContent(AIMMsgGeoContent aimMsgGeoContent) {
        this.picFileType = ImageFileType.IMAGE_FILE_TYPE_UNKNOWN;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.contentType = ContentType.CONTENT_TYPE_GEO;
        if (aimMsgGeoContent != null) {
            this.picLocalPath = aimMsgGeoContent.picLocalPath;
            this.mimeType = aimMsgGeoContent.mimeType;
            this.picUrl = aimMsgGeoContent.picUrl;
            this.picMediaId = aimMsgGeoContent.picMediaId;
            this.picWidth = aimMsgGeoContent.picWidth;
            this.picHeight = aimMsgGeoContent.picHeight;
            // A null source file type keeps IMAGE_FILE_TYPE_UNKNOWN instead of being passed to
            // fromValue.
            if (aimMsgGeoContent.picFileType != null) {
                this.picFileType = ImageFileType.fromValue(aimMsgGeoContent.picFileType.getValue());
            }

            this.latitude = aimMsgGeoContent.latitude;
            this.longitude = aimMsgGeoContent.longitude;
            this.locationName = aimMsgGeoContent.locationName;
        }

    }

    /**
     * picFileType must not be null here; both constructors set it, but the field is public.
     * Picture fields are renamed in JSON, so picLocalPath becomes imageLocalPath, and picUrl
     * becomes imageUrl with the "im_" prefix and only when non-empty; mimeType and picMediaId are
     * not written.
     */
    @Override
    protected final void fillJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("imageLocalPath", this.picLocalPath);
        jsonObject.put("imageFileType", this.picFileType.value);
        jsonObject.put("imageWidth", this.picWidth);
        jsonObject.put("imageHeight", this.picHeight);
        if (!TextUtils.isEmpty(this.picUrl)) {
            jsonObject.put("imageUrl", "im_" + this.picUrl);
        }

        jsonObject.put("latitude", this.latitude);
        jsonObject.put("longitude", this.longitude);
        jsonObject.put("locationName", this.locationName);
    }
}
