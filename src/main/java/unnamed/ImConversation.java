package unnamed;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConvType;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupSilencedStatus;
import com.alibaba.android.ark.AIMMsgAudioContent;
import com.alibaba.android.ark.AIMMsgAudioType;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageCompressType;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.ark.AIMMsgOrientation;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImConversation {
    public String conversationId;
    public String bizType;
    public String draft;
    public int unreadCount;
    public long modifyTime;
    public long topRank;
    public boolean muted;
    public IMSessionState services;
    public HashMap<String, String> extension;
    public IMMessage lastMessage;
    public ConcurrentHashMap<String, String> midMap = new ConcurrentHashMap<String, String>();

    private ConversationType convType = ConversationType.CONV_TYPE_UNKNOW;
    private ConvStatus status = ConvStatus.CONV_STATUS_UNKNOWN;

    private String peerUid;
    private long createdAt;

    private long joinTime = 0;
    private String ownerUid;
    private String icon;
    private String title;
    private int memberCount = 0;
    private int memberLimit = 0;
    private boolean silenceAll = false;
    private GroupSilenceStatus silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_NORMAL;
    private long silencedEndtime = 0;
    private List<String> admins;

    public ImConversation() {
        this.services = IMService.getInstance().imState;
    }

    public ImConversation(AIMConversation conversation) {
        this.conversationId = conversation.cid;

        AIMConvType type = conversation.type;
        if (AIMConvType.CONV_TYPE_SINGLE == type) {
            this.convType = ConversationType.CONV_TYPE_SINGLE;
        } else if (AIMConvType.CONV_TYPE_GROUP == type) {
            this.convType = ConversationType.CONV_TYPE_GROUP;
        } else {
            this.convType = ConversationType.CONV_TYPE_UNKNOW;
        }

        this.bizType = conversation.bizType;
        if (conversation.userids != null && conversation.userids.size() >= 2) {
            AIMUserId uid1 = conversation.userids.get(0);
            AIMUserId uid2 = conversation.userids.get(1);
            String peerUid = "";
            if (uid1 != null && !TextUtils.isEmpty(uid1.uid)
                    && !uid1.uid.equals(UserIdHelper.currentUid)) {
                peerUid = uid1.uid;
            } else {
                if (uid2 != null && !TextUtils.isEmpty(uid2.uid)) {
                    peerUid = uid2.uid;
                }
            }
            this.peerUid = peerUid;
        }

        this.draft = conversation.draft;
        this.unreadCount = conversation.redPoint;
        this.createdAt = conversation.createdAt;
        this.modifyTime = conversation.modifyTime;
        this.topRank = conversation.topRank;
        this.muted = conversation.muteNotification;
        this.status = ConvStatus.fromValue(conversation.status.getValue());

        if (conversation.lastMsg != null && !TextUtils.isEmpty(conversation.lastMsg.localid)) {
            this.lastMessage = new IMMessage(conversation.lastMsg);
        }

        this.joinTime = conversation.joinTime;
        this.ownerUid = conversation.ownerUid == null ? "" : conversation.ownerUid.uid;
        this.title = conversation.title;
        this.icon = conversation.icon;
        this.memberCount = conversation.memberCount;
        this.memberLimit = conversation.memberLimit;
        this.silenceAll = conversation.silenceAll;

        AIMGroupSilencedStatus remoteSilencedStatus = conversation.silencedStatus;
        if (AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_WHITELIST == remoteSilencedStatus) {
            this.silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_IN_WHITELIST;
        } else if (AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST == remoteSilencedStatus) {
            this.silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST;
        } else {
            this.silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_NORMAL;
        }

        this.silencedEndtime = conversation.silencedEndtime;
        this.admins = ConvConverter.extractUids(conversation.admins);

        this.extension = conversation.extension;
        this.services = IMService.getInstance().imState;
    }

    public final void loadMessages(long maxMid, int count, MessagesCallback callback) {
        if (count <= 0 || count > 99) {
            callback.onFailure(new IMException(-2, "count must between 1 and 100."));
            return;
        }

        maxMid = maxMid <= 0 ? -1 : maxMid;

        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            LoadLocalMsgsListenerProxy loadMessagesProxy = new LoadLocalMsgsListenerProxy(midMap, callback);
            loadMessagesProxy.retryFlag = maxMid;
            msgService.ListPreviousMsgs(this.conversationId, maxMid, count, loadMessagesProxy);
        } else {
            callback.onFailure(new IMException(-4, "you are not login."));
            String.format("%s, you are not login.", "loadMessages fail");
        }
    }

    public final void clearUnreadCount(@NonNull String redPointMsgId, ConvCompleteCallback callback) {
        AIMConvService convService = services.convService;
        if (convService != null) {
            ConvCompleteListenerProxy updateListener = new ConvCompleteListenerProxy(callback);
            updateListener.tag = "clearUnreadMessageCount: ";
            convService.ClearRedPoint(this.conversationId, redPointMsgId, updateListener);
        } else {
            if (callback != null) {
                callback.onFailure(new IMException(-4, "you are not login."));
            }
            String.format("%s, you are not login.", "updateAllMessagesToRead fail");
        }
    }

    public final void markMessagesRead(List<String> messageIdList) {
        if (messageIdList != null && !messageIdList.isEmpty()) {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                MsgEventDispatcher dispatcher = MsgEventDispatcher.getInstance();
                Map<String, String> localMidMap = dispatcher.localIdToMid;
                List<String> midList = resolveMids(messageIdList, localMidMap, "readMessages", null);
                if (!midList.isEmpty()) {
                    msgService.UpdateMessageToRead(this.conversationId, midList);
                }
            } else {
                String.format("%s, you are not login.", "updateMessageToRead fail");
            }
        }
    }

    public final void deleteMessages(List<String> messageIdList, ConvCompleteCallback callback) {
        if (messageIdList == null || messageIdList.isEmpty()) {
            callback.onFailure(new IMException(-2, "messageIdList is null."));
            return;
        }

        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            MsgEventDispatcher dispatcher = MsgEventDispatcher.getInstance();
            Map<String, String> localMidMap = dispatcher.localIdToMid;

            ArrayList<String> localIdList = new ArrayList<String>();
            List<String> midList = resolveMids(messageIdList, localMidMap, "deleteMessage", localIdList);
            if (midList.isEmpty() && localIdList.isEmpty()) {
                callback.onFailure(new IMException(-2, "mid List is null."));
            } else {
                DeleteMsgListenerProxy listenerProxy = new DeleteMsgListenerProxy(callback);
                // Nothing to delete remotely: the remote part counts as done
                boolean remoteListEmpty = midList.isEmpty();
                synchronized (listenerProxy.lock) {
                    listenerProxy.completed = remoteListEmpty;
                }
                if (!localIdList.isEmpty()) {
                    AIMMsgDeleteLocalMsgListener localListener = listenerProxy.createLocalDeleteListener();
                    msgService.DeleteLocalMessage(this.conversationId, localIdList, localListener);
                }

                if (!midList.isEmpty()) {
                    msgService.DeleteMessage(this.conversationId, midList, listenerProxy);
                }
            }
        } else {
            callback.onFailure(new IMException(-3, "you are not login."));
            ImLogger.log("IMConversation", String.format("%s, you are not login.", "deleteMessage fail"), "e");
        }
    }

    public final void sendMessage(
            @NonNull IMMessageContent content, HashMap<String, String> extension, MessageEventListener listener,
            String operationTag) {
        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            AIMUserId peerId = UserIdHelper.createUserId(peerUid);

            String cid = this.conversationId;

            AIMMsgContent aimMsgContent = null;
            switch (content.getContentType()) {
                case CONTENT_TYPE_TEXT : {
                    TextContent textContent = (TextContent)content;
                    aimMsgContent = new AIMMsgContent();
                    aimMsgContent.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
                    aimMsgContent.textContent = new AIMMsgTextContent(textContent.text, "", null);
                    break;
                }
                case CONTENT_TYPE_IMAGE : {
                    ImageContent imageContent = (ImageContent)content;
                    aimMsgContent = new AIMMsgContent();
                    aimMsgContent.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE;

                    String localPath = imageContent.localPath;
                    String mimeType = imageContent.mimeType;
                    int width = imageContent.width;
                    int height = imageContent.height;

                    if (TextUtils.isEmpty(mimeType) || width <= 0 || height <= 0) {
                        Point result = new Point();
                        mimeType = MessageUtils.getMimeType(localPath, result);

                        width = result.x;
                        height = result.y;
                    }

                    aimMsgContent.imageContent = new AIMMsgImageContent(
                            localPath, localPath, mimeType,
                            null, null, null, null,
                            null, height, width, imageContent.size,
                            AIMMsgImageCompressType.forValue(imageContent.compressType.code),
                            AIMMsgImageFileType.forValue(imageContent.fileType.value),
                            AIMMsgOrientation.forValue(imageContent.orientation.value),
                            null);
                    break;
                }
                case CONTENT_TYPE_CUSTOM: {
                    CustomContent customContent = (CustomContent)content;
                    aimMsgContent = new AIMMsgContent();
                    aimMsgContent.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
                    aimMsgContent.customContent = new AIMMsgCustomContent(customContent.subType,
                                                                     customContent.binaryData,
                                                                     customContent.title,
                                                                     customContent.summary,
                                                                     null);
                    break;
                }
                case CONTENT_TYPE_GEO: {
                    GeoContent geoContent = (GeoContent)content;
                    aimMsgContent = new AIMMsgContent();
                    aimMsgContent.contentType = AIMMsgContentType.CONTENT_TYPE_GEO;

                    String localPath = geoContent.picLocalPath;
                    Point result = new Point();
                    String mimeType = MessageUtils.getMimeType(localPath, result);

                    aimMsgContent.geoContent = new AIMMsgGeoContent(
                            localPath, localPath, mimeType,
                            null, null,
                            AIMMsgImageFileType.forValue(geoContent.picFileType.value),
                            geoContent.picWidth, geoContent.picHeight, geoContent.latitude,
                            geoContent.longitude, geoContent.locationName);

                    aimMsgContent.geoContent.picWidth = result.x;
                    aimMsgContent.geoContent.picHeight= result.y;
                    break;
                }
                case CONTENT_TYPE_AUDIO :{
                    AudioContent audioContent = (AudioContent)content;
                    aimMsgContent = new AIMMsgContent();
                    aimMsgContent.contentType = AIMMsgContentType.CONTENT_TYPE_AUDIO;

                    String localPath = audioContent.localPath;
                    String mimeType = audioContent.mimeType;
                    AIMMsgAudioType audioType = AIMMsgAudioType.forValue(audioContent.audioType.value);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "audio/amr";
                        audioType = AIMMsgAudioType.AUDIO_TYPE_AMR;
                    }

                    aimMsgContent.audioContent = new AIMMsgAudioContent(
                            localPath, localPath, mimeType,
                            null, null,
                            null, audioType, audioContent.duration);
                    break;
                }
                default: {
                    throw new RuntimeException("buildSendMessage fail, un support message type: " + content.getContentType().value);
                }
            }

            ArrayList<AIMUserId> userids = new ArrayList<AIMUserId>();
            userids.add(peerId);
            userids.add(UserIdHelper.currentUser);

            AIMMsgSendMessage sendMessage = new AIMMsgSendMessage(cid, aimMsgContent, userids, null, null, null, null);
            sendMessage.extension = extension;

            SendMsgListenerProxy listenerProxy = new SendMsgListenerProxy(listener);
            msgService.SendMessage(sendMessage, listenerProxy, null);
        } else {
            listener.onConversationChanged(new IMException(-4, "you are not login."));
            String.format("%s, you are not login.", operationTag + " fail");
        }
    }

    // Resolves message ids to server mids; ids without a mid are collected in unresolvedList
    private ArrayList<String> resolveMids(
            List<String> messageKeyList, Map<String, String> extraMap,
            String actionName, ArrayList<String> unresolvedList) {
        ArrayList<String> midList = new ArrayList<String>();
        if (messageKeyList != null) {
            for (String key : messageKeyList) {
                if (key != null) {
                    String mid = midMap.get(key);

                    if (TextUtils.isEmpty(mid) && extraMap != null) {
                        String extraMid = extraMap.get(key);
                        if (!TextUtils.isEmpty(extraMid)) {
                            mid = extraMid;
                        }
                    }

                    if (TextUtils.isEmpty(mid)) {
                        if (mid == null) {
                            ImLogger.log("IMConversation", actionName + " warning, can't find mid for" + key, "e");
                        }
                        if (unresolvedList != null) {
                            unresolvedList.add(key);
                        }
                        continue;
                    }

                    midList.add(mid);
                }
            }
        }

        return midList;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conversationId", conversationId);
            jsonObject.put("bizType", bizType);

            if (ConversationType.CONV_TYPE_SINGLE == convType) {
                jsonObject.put("peerUid", peerUid);
            } else if (ConversationType.CONV_TYPE_GROUP == convType) {
                jsonObject.put("joinTime", joinTime);
                jsonObject.put("ownerUid", ownerUid);
                jsonObject.put("title", title);
                jsonObject.put("icon", icon);
                jsonObject.put("memberCount", memberCount);
                jsonObject.put("memberLimit", memberLimit);
                jsonObject.put("silenceAll", silenceAll);
                jsonObject.put("silencedStatus", silencedStatus.value);
                jsonObject.put("silencedEndTime", silencedEndtime);

                if (admins != null && admins.size() > 0) {
                    JSONArray adminArray = new JSONArray();
                    for (String adminUid : admins) {
                        adminArray.put(adminUid);
                    }
                    jsonObject.put("admins", adminArray);
                }
            } else {
                ImLogger.log("IMConversation", "toJSONObject() convType:" + convType, "e");
            }

            jsonObject.put("createTs", createdAt);
            jsonObject.put("modifyTs", modifyTime);
            jsonObject.put("topRank", topRank);
            jsonObject.put("draft", draft);
            jsonObject.put("unreadCount", unreadCount);
            jsonObject.put("isMute", muted);
            jsonObject.put("status", status.value);
            jsonObject.put("extension", JsonMapUtil.toJsonObject(extension));

            if (lastMessage != null) {
                jsonObject.put("lastMessage", lastMessage.toJsonObject());
            }
        } catch (JSONException e) {
            ImLogger.log("IMConversation", e.getMessage(), "e");
        }

        return jsonObject;
    }

    public final class SetDraftListener extends AIMConvServiceCompleteListener {
        private ConvCompleteCallback callback;
        private String draft;

        public SetDraftListener(ConvCompleteCallback callback, String draft) {
            this.callback = callback;
            this.draft = draft;
        }

        @Override
        public final void OnSuccess() {
            ImConversation.this.draft = this.draft;
            if (this.callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public final void OnFailure(AIMError e) {
            if (this.callback != null) {
                callback.onFailure(new IMException(e));
            }

            ImLogger.log("IMConversation", "SetDraft fail, " + e.toString(), "e");
        }
    }
}
