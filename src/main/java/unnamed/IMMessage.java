/*
 * Holds a message in this package's own form, copied field by field from the SDK message, and
 * serializes it to JSON for callers. The constructor picks a concrete content class from the SDK
 * content type and resolves the receiver relative to the sender. toJsonObject then writes every
 * field and hands content, the recall feature and the extension maps to their own converters. The
 * SDK constructor does not fill bizType, so it stays null unless it is assigned elsewhere.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMUserId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMMessage {
    private String senderUid;
    private String receiverUid;
    public String conversationId;
    String messageId;
    public String serverMessageId;
    String bizType;
    private long createTs;
    private int unreadCount;
    private boolean hasRead;
    private boolean hasRecalled;
    private MessageStatus status;
    private IMMessageContent content;
    private IMMessageRecallFeature recallFeature;
    private HashMap<String, String> extension;
    private HashMap<String, String> localExtension;

    public IMMessage() {
    }

    public IMMessage(AIMMessage aMessage) {
        conversationId = aMessage.cid;
        messageId = aMessage.localid;
        serverMessageId = aMessage.mid;
        // A missing sender becomes an empty uid, and the receiver check below compares against
        // that value.
        senderUid = aMessage.sender == null ? "" : aMessage.sender.uid;
        if (aMessage.receivers != null && !aMessage.receivers.isEmpty()) {
            AIMUserId receiver = aMessage.receivers.get(0);
            String receiverId = receiver == null ? "" : receiver.uid;
            // The first receiver is used unless its uid is empty or equals the sender's; in that
            // case the second receiver, if there is one, is used. With sender u1, receivers [u1,
            // u2] give u2 and [u2, u1] give u2 directly. A single receiver that matches the sender
            // leaves receiverUid null.
            if (!(TextUtils.isEmpty(receiverId) || receiverId.equals(senderUid))) {
                receiverUid = receiverId;
            } else if (aMessage.receivers.size() >= 2) {
                receiver = aMessage.receivers.get(1);
                receiverId = receiver == null ? "" : receiver.uid;
                // The second receiver is taken as is, even when its uid is empty or equals the
                // sender's.
                receiverUid = receiverId;
            }
        }
        createTs = aMessage.createdAt;
        unreadCount = aMessage.unreadCount;
        hasRead = aMessage.isRead;
        // Status is mapped through its numeric value, so the SDK status must be non-null.
        status = MessageStatus.fromValue(aMessage.status.getValue());
        final AIMMsgContent aContent = aMessage.content;
        IMMessageContent msgContent;
        // Each known content type gets its matching content class. aContent must be non-null.
        switch (aContent.contentType) {
            case CONTENT_TYPE_TEXT:
                msgContent = new TextContent(aContent.textContent);
                break;
            case CONTENT_TYPE_IMAGE:
                msgContent = new ImageContent(aContent.imageContent);
                break;
            case CONTENT_TYPE_AUDIO:
                msgContent = new AudioContent(aContent.audioContent);
                break;
            case CONTENT_TYPE_GEO:
                msgContent = new GeoContent(aContent.geoContent);
                break;
            case CONTENT_TYPE_CUSTOM:
                msgContent = new CustomContent(aContent.customContent);
                break;
            // An unrecognised content type falls back to an empty TextContent, whose type stays
            // unknown and whose text serializes as an empty string.
            default:
                msgContent = new TextContent();
                break;
        }
        content = msgContent;
        hasRecalled = aMessage.isRecall;
        final AIMMsgRecallFeature aRecallFeature = aMessage.recallFeature;
        if (aRecallFeature != null) {
            recallFeature = new IMMessageRecallFeature(aRecallFeature);
        }
        extension = aMessage.extension;
        localExtension = aMessage.localExtension;
    }

    /**
     * A JSONException stops filling at the failing key and is logged, so the returned object may
     * be partial. The recall feature key is written only when a feature exists.
     */
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("conversationId", conversationId);
            json.put("messageId", messageId);
            json.put("serverMessageId", serverMessageId);
            json.put("bizType", bizType);
            json.put("senderUid", senderUid);
            json.put("receiverUid", receiverUid);
            json.put("unreadCount", unreadCount);
            json.put("hasRead", hasRead);
            json.put("hasRecalled", hasRecalled);
            json.put("createTs", createTs);
            json.put("content", content.toJsonObject());
            json.put("status", status.value);
            // A null or empty map converts to null, and JSONObject.put with a null value removes
            // the key, so such extensions are left out of the output.
            json.put("extension", MessageUtils.toJsonObject(extension));
            json.put("localExtension", MessageUtils.toJsonObject(localExtension));
            if (recallFeature != null) {
                json.put("recallFeature", recallFeature.toJsonObject());
            }
        } catch (JSONException e) {
            ImLogger.log("IMMessage", "toJSONObject error: " + e.getMessage(), "e");
        }
        return json;
    }
}
