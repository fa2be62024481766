/*
 * Wraps an audio message payload as an IMMessageContent. The AIMMsgAudioContent constructor copies
 * the source fields and tags the content as audio. fillJson writes the local path and duration,
 * plus the remote URL when one exists.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgAudioContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioContent extends IMMessageContent {
    public AudioType audioType = AudioType.AUDIO_TYPE_UNKNOWN;
    public long duration;
    public String localPath;

    private String mediaId;
    public String mimeType;
    private String url;

    public AudioContent() {
    }

    /**
     * A null source leaves every field at its default but still sets the audio content type.
     */
    public AudioContent(AIMMsgAudioContent aimMsgAudioContent) {
        this.contentType = ContentType.CONTENT_TYPE_AUDIO;
        if (aimMsgAudioContent != null) {
            this.localPath = aimMsgAudioContent.localPath;
            this.mimeType = aimMsgAudioContent.mimeType;
            this.url = aimMsgAudioContent.url;
            this.mediaId = aimMsgAudioContent.mediaId;

            // audioType stays AUDIO_TYPE_UNKNOWN when the source type is null; otherwise it is
            // mapped through its integer value.
            if (aimMsgAudioContent.audioType != null) {
                this.audioType = AudioType.fromValue(aimMsgAudioContent.audioType.getValue());
            }

            this.duration = aimMsgAudioContent.duration;
        }

    }

    @Override
    protected final void fillJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("localPath", this.localPath);
        // The url key is written only for a non-empty url, and its value carries the "im_" prefix,
        // so "abc" is written as "im_abc".
        if (!TextUtils.isEmpty(this.url)) {
            jsonObject.put("url", "im_" + this.url);
        }

        jsonObject.put("duration", this.duration);
    }
}
