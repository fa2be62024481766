/*
 * Exposes chat to AJX scripts as the "ajx.im" module. Event listeners go to IMEventBridge; the
 * other calls reach the IMService singleton, a conversation from its cache, or one of the
 * session's SDK services, and wrap the SDK callbacks around the script's JsFunctionCallback. Most
 * calls that need a conversation look it up first and answer error -2 when it is absent; every
 * call that needs a service answers error -4 when the session has none. Successes answer null
 * first, followed by any result such as JSON text, a path or a hasMore flag; failures pass only
 * the exception's JSON. getLoginStatus alone runs synchronously and returns its value.
 */
package com.valdevia.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddMembersCallback;
import unnamed.AddMembersListenerProxy;
import unnamed.AudioContent;
import unnamed.AudioLoadCallback;
import unnamed.AudioLoadManager;
import unnamed.ClearUnreadCountCallback;
import unnamed.ContentType;
import unnamed.ConvCompleteCallback;
import unnamed.ConvConverter;
import unnamed.CreateSingleConvListenerProxy;
import unnamed.CustomContent;
import unnamed.GeoContent;
import unnamed.GetConvCallback;
import unnamed.GetConvListenerProxy;
import unnamed.GroupCallback;
import unnamed.GroupCreateListenerProxy;
import unnamed.GroupUpdateListenerProxy;
import unnamed.IMCallback;
import unnamed.IMEventBridge;
import unnamed.IMException;
import unnamed.IMMessage;
import unnamed.IMMessageContent;
import unnamed.IMService;
import unnamed.IMSessionState;
import unnamed.ImConversation;
import unnamed.ImGroupMember;
import unnamed.ImUserInfo;
import unnamed.ImageContent;
import unnamed.JsonMapUtil;
import unnamed.ListAllMembersCallback;
import unnamed.ListAllMembersListenerProxy;
import unnamed.MessageEventListener;
import unnamed.MessagesCallback;
import unnamed.RecallMsgListenerProxy;
import unnamed.SingleConvCallback;
import unnamed.TextContent;
import unnamed.UserIdHelper;

/**
 * The pages' chat: the IM events (IMEventBridge), the login and the conversation calls, each named after the
 * IMService or ImConversation method it reaches, or after the SDK call that a first-commit listener proxy answers.
 * A callback gets (error, result): error is {code, msg} or null.
 */
@AjxModule("ajx.im")
public class ModuleIm {

    /**
     * The AJX context is not kept and the module holds no state. Every call reaches the singletons
     * afresh.
     */
    public ModuleIm(IAjxContext context) {
    }

    @AjxMethod("addListener")
    public void addListener(String uuid, JsFunctionCallback callback) {
        IMEventBridge.getInstance().addListener(uuid, callback);
    }

    @AjxMethod("removeListener")
    public void removeListener(String uuid, JsFunctionCallback callback) {
        IMEventBridge.getInstance().removeListener(uuid, callback);
    }

    /**
     * login and logout answer through done: (null) on success, (error JSON) on failure.
     */
    @AjxMethod("login")
    public void login(String uid, JsFunctionCallback callback) {
        IMService.getInstance().login(uid, done(callback));
    }

    @AjxMethod("logout")
    public void logout(JsFunctionCallback callback) {
        IMService.getInstance().logout(done(callback));
    }

    @AjxMethod(value = "getLoginStatus", invokeMode = "sync")
    public int getLoginStatus() {
        // Returns the numeric code of the current login status straight to the script, since this
        // method is invoked synchronously.
        return IMService.getInstance().getLoginStatus().code;
    }

    @AjxMethod("getConversationAsync")
    public void getConversationAsync(String cid, JsFunctionCallback callback) {
        // Asks IMService asynchronously instead of using cached, so no -2 error comes from here.
        // The answer is (null, conversation JSON) or (error JSON).
        IMService.getInstance().getConversationAsync(cid, conversation(callback));
    }

    @AjxMethod("listLocalConversations")
    public void listLocalConversations(int offset, int count, final JsFunctionCallback callback) {
        IMService service = IMService.getInstance();
        // Without a conversation service, loggedIn has already answered -4 and nothing more
        // happens.
        if (loggedIn(service.imState.convService, callback)) {
            // The proxy gets IMService's conversation cache and the requested count. The script
            // then receives (null, JSON array of the conversations, hasMore).
            service.imState.convService.ListLocalConversationsWithOffset(offset, count, new GetConvListenerProxy(service.convCache, count, new GetConvCallback() {
                @Override
                public void onSuccess(List<ImConversation> convList, boolean hasMore) {
                    callback.callback(null, ConvConverter.toJsonArray(convList).toString(), hasMore);
                }

                @Override
                public void onFailure(IMException e) {
                    callback.callback(e.toJson());
                }
            }));
        }
    }

    @AjxMethod("loadMessages")
    public void loadMessages(String cid, long maxMid, int count, final JsFunctionCallback callback) {
        // cached has already answered -2 for an unknown cid, so a null here needs no further
        // reply.
        ImConversation c = cached(cid, callback);
        if (c != null) {
            // maxMid and count pass straight to the conversation. Each loaded message's JSON
            // object goes into one array, sent as text followed by hasMore.
            c.loadMessages(maxMid, count, new MessagesCallback() {
                @Override
                public void onMessagesLoaded(ArrayList<IMMessage> list, boolean hasMore) {
                    JSONArray messages = new JSONArray();
                    for (IMMessage m : list) {
                        messages.put(m.toJsonObject());
                    }
                    callback.callback(null, messages.toString(), hasMore);
                }

                @Override
                public void onFailure(IMException e) {
                    callback.callback(e.toJson());
                }
            });
        }
    }

    @AjxMethod("markMessagesRead")
    public void markMessagesRead(String cid, String[] messageIds) {
        // This call has no callback, so an unknown cid is skipped silently instead of being
        // reported.
        ImConversation c = IMService.getInstance().getConversation(cid);
        if (c != null) {
            c.markMessagesRead(Arrays.asList(messageIds));
        }
    }

    /** Clears the unread count up to the message mid; with no mid, up to the latest message. */
    @AjxMethod("clearUnreadCount")
    public void clearUnreadCount(String cid, String mid, JsFunctionCallback callback) {
        ImConversation c = cached(cid, callback);
        // A null mid and an empty mid both take the second branch.
        if (c != null && mid != null && !mid.isEmpty()) {
            c.clearUnreadCount(mid, complete(callback));
        } else if (c != null) {
            // Loads only the newest message (maxMid -1, count 1). ClearUnreadCountCallback then
            // clears up to it and answers through complete.
            c.loadMessages(-1, 1, new ClearUnreadCountCallback(c, complete(callback)));
        }
    }

    @AjxMethod("deleteMessages")
    public void deleteMessages(String cid, String[] messageIds, JsFunctionCallback callback) {
        ImConversation c = cached(cid, callback);
        if (c != null) {
            // Arrays.asList gives a fixed-size list backed by the id array. The answer is (null)
            // or (error JSON).
            c.deleteMessages(Arrays.asList(messageIds), complete(callback));
        }
    }

    /** content: {contentType: text|image|audio|geo|custom, ...} with the fields of the content's JSON. */
    @AjxMethod("sendMessage")
    public void sendMessage(String cid, JSONObject content, JSONObject extension, final JsFunctionCallback callback) {
        ImConversation c = cached(cid, callback);
        if (c != null) {
            // The extension object becomes a string map. Each time the listener reports a message
            // change, the script gets (null, message JSON); each conversation change passes the
            // exception's JSON.
            c.sendMessage(content(content), JsonMapUtil.toStringMap(extension), new MessageEventListener() {
                @Override
                public void onConversationChanged(IMException e) {
                    callback.callback(e.toJson());
                }

                @Override
                public void onMessageChanged(IMMessage message) {
                    callback.callback(null, message.toJsonObject().toString());
                }
            }, "sendMessage");
        }
    }

    /**
     * A voice message's local file (AudioLoadManager: its cache, else downloaded once). url: the audio content's
     * "url" (with its "im_" mark), key: the message's serverMessageId. Answers (error, path) on the main thread.
     */
    @AjxMethod("loadAudio")
    public void loadAudio(String url, String key, final JsFunctionCallback callback) {
        // The three-character "im_" mark is stripped before loading, so "im_abc" loads "abc"; urls
        // without the mark pass unchanged. Progress reports are dropped.
        AudioLoadManager.getInstance().load(url.startsWith("im_") ? url.substring(3) : url, key, new AudioLoadCallback() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(String localPath) {
                callback.callback(null, localPath);
            }

            @Override
            public void onError(IMException e) {
                callback.callback(e.toJson());
            }
        });
    }

    @AjxMethod("recallMessage")
    public void recallMessage(String cid, String mid, JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        // Recall needs the session's message service. RecallMsgListenerProxy adapts the SDK answer
        // to complete, giving (null) or (error JSON).
        if (loggedIn(s.msgService, callback)) {
            s.msgService.RecallMessage(cid, mid, new RecallMsgListenerProxy(complete(callback)));
        }
    }

    @AjxMethod("createSingleConversation")
    public void createSingleConversation(String uid, String bizType, JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.convService, callback)) {
            // UserIdHelper turns the plain uid into the SDK's user id. The new conversation comes
            // back as (null, conversation JSON).
            s.convService.CreateSingleConversation(UserIdHelper.createUserId(uid), bizType,
                    new CreateSingleConvListenerProxy(conversation(callback)));
        }
    }

    @AjxMethod("createGroupConversation")
    public void createGroupConversation(String[] uids, String title, String icon, String groupType, JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.groupService, callback)) {
            // The group parameters are built from the uid list, title, icon and group type, with
            // null for the two remaining arguments.
            s.groupService.CreateGroupConversation(ConvConverter.createGroupParam(Arrays.asList(uids), title, icon, null, groupType, null),
                    new GroupCreateListenerProxy(group(callback)));
        }
    }

    @AjxMethod("addMembers")
    public void addMembers(String cid, String bizType, String[] uids, final JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.groupService, callback)) {
            // Each uid becomes an ImUserInfo through users. Success answers (null) alone, not the
            // conversation.
            s.groupService.AddMembers(ConvConverter.joinGroupParam(cid, bizType, users(uids)), new AddMembersListenerProxy(new AddMembersCallback() {
                @Override
                public void onSuccess() {
                    callback.callback((Object) null);
                }

                @Override
                public void onFailure(IMException e) {
                    callback.callback(e.toJson());
                }
            }));
        }
    }

    @AjxMethod("removeMembers")
    public void removeMembers(String cid, String bizType, String[] uids, JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.groupService, callback)) {
            // RemoveMembers, like UpdateTitle below, answers through group: (null, conversation
            // JSON) or (error JSON).
            s.groupService.RemoveMembers(ConvConverter.kickGroupParam(cid, bizType, users(uids)), new GroupUpdateListenerProxy(group(callback)));
        }
    }

    @AjxMethod("updateTitle")
    public void updateTitle(String cid, String title, JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.groupService, callback)) {
            s.groupService.UpdateTitle(cid, title, new GroupUpdateListenerProxy(group(callback)));
        }
    }

    @AjxMethod("listAllMembers")
    public void listAllMembers(String cid, final JsFunctionCallback callback) {
        IMSessionState s = IMService.getInstance().imState;
        if (loggedIn(s.groupService, callback)) {
            // Each member's JSON object is collected into one array, sent as (null, array text).
            s.groupService.ListAllMembers(cid, new ListAllMembersListenerProxy(new ListAllMembersCallback() {
                @Override
                public void onSuccess(List<ImGroupMember> members) {
                    JSONArray list = new JSONArray();
                    for (ImGroupMember m : members) {
                        list.put(m.toJSONObject());
                    }
                    callback.callback(null, list.toString());
                }

                @Override
                public void onFailure(IMException e) {
                    callback.callback(e.toJson());
                }
            }));
        }
    }

    /**
     * Asks IMService.getConversation only. On a miss it answers error -2 naming the cid and
     * returns null, so the caller stops.
     */
    private static ImConversation cached(String cid, JsFunctionCallback callback) {
        ImConversation c = IMService.getInstance().getConversation(cid);
        if (c == null) {
            callback.callback(new IMException(-2, "no conversation " + cid).toJson());
        }
        return c;
    }

    /**
     * A null service means the session is not logged in: the callback gets error -4, and false
     * tells the caller to do nothing more.
     */
    private static boolean loggedIn(Object service, JsFunctionCallback callback) {
        if (service == null) {
            callback.callback(new IMException(-4, "you are not login.").toJson());
        }
        return service != null;
    }

    /**
     * Wraps each uid as an ImUserInfo with a null second field. An empty array gives an empty
     * list.
     */
    private static List<ImUserInfo> users(String[] uids) {
        List<ImUserInfo> users = new ArrayList<>();
        for (String uid : uids) {
            users.add(new ImUserInfo(uid, null));
        }
        return users;
    }

    /**
     * Builds the SDK content by contentType, and any other or missing type becomes text. Missing
     * fields fall back to the defaults given: {contentType:"geo", latitude:1.5} gives a GeoContent
     * at 1.5, 0 with no name or picture path.
     */
    private static IMMessageContent content(JSONObject json) {
        IMMessageContent content;
        String type = json.optString("contentType");
        if ("image".equals(type)) {
            ImageContent image = new ImageContent();
            image.localPath = json.optString("localPath", null);
            image.mimeType = json.optString("mimeType", null);
            image.width = json.optInt("width", -1);
            image.height = json.optInt("height", -1);
            content = image;
        } else if ("audio".equals(type)) {
            AudioContent audio = new AudioContent();
            audio.localPath = json.optString("localPath", null);
            audio.mimeType = json.optString("mimeType", null);
            audio.duration = json.optLong("duration");
            content = audio;
        } else if ("geo".equals(type)) {
            GeoContent geo = new GeoContent();
            geo.picLocalPath = json.optString("imageLocalPath", null);
            geo.latitude = json.optDouble("latitude", 0);
            geo.longitude = json.optDouble("longitude", 0);
            geo.locationName = json.optString("locationName", null);
            content = geo;
        } else if ("custom".equals(type)) {
            CustomContent custom = new CustomContent();
            custom.subType = json.optInt("subType", -1);
            // The text of stringData becomes the binary payload through String.getBytes, which
            // uses the platform's default charset.
            custom.binaryData = json.optString("stringData").getBytes();
            custom.title = json.optString("title", null);
            custom.summary = json.optString("summary", null);
            content = custom;
        } else {
            TextContent text = new TextContent();
            text.text = json.optString("text");
            content = text;
        }
        // The content type is set from the ContentType whose typeName equals contentType. When
        // none matches, setContentType is never called.
        for (ContentType t : ContentType.values()) {
            if (t.typeName.equals(type)) {
                content.setContentType(t);
            }
        }
        return content;
    }

    /**
     * done, complete, conversation and group differ only in the SDK callback interface each
     * implements. All four send failures as (error JSON), and successes as (null) or (null,
     * conversation JSON).
     */
    private static IMCallback done(final JsFunctionCallback callback) {
        return new IMCallback() {
            @Override
            public void onSuccess() {
                callback.callback((Object) null);
            }

            @Override
            public void onError(IMException e) {
                callback.callback(e.toJson());
            }
        };
    }

    private static ConvCompleteCallback complete(final JsFunctionCallback callback) {
        return new ConvCompleteCallback() {
            @Override
            public void onSuccess() {
                callback.callback((Object) null);
            }

            @Override
            public void onFailure(IMException e) {
                callback.callback(e.toJson());
            }
        };
    }

    private static SingleConvCallback conversation(final JsFunctionCallback callback) {
        return new SingleConvCallback() {
            @Override
            public void onFailure(IMException e) {
                callback.callback(e.toJson());
            }

            @Override
            public void onSuccess(ImConversation c) {
                callback.callback(null, c.toJson().toString());
            }
        };
    }

    private static GroupCallback group(final JsFunctionCallback callback) {
        return new GroupCallback() {
            @Override
            public void onFailure(IMException e) {
                callback.callback(e.toJson());
            }

            @Override
            public void onSuccess(ImConversation c) {
                callback.callback(null, c.toJson().toString());
            }
        };
    }
}
