// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the user's messages. Sending uploads the
// media file of an image, audio or map picture to the hub, gives the message its ids (localid "l<n>", mid "m<n>") and
// delivers it to every member, the sender included. History pages by createdAt; reading, deleting and unread counts are
// per user, recalls are seen by all.
package com.alibaba.android.ark;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class AIMMsgService {
    private final AIMManager manager;
    final List<AIMMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMMsgService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddMsgListener(AIMMsgListener listener) {
        msgListeners.add(listener);
    }

    public void RemoveMsgListener(AIMMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void RemoveAllMsgListener() {
        msgListeners.clear();
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.add(listener);
    }

    public void RemoveMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void RemoveAllMsgChangeListener() {
        changeListeners.clear();
    }

    // userData: null in the first commit; its meaning is unknown and the hub ignores it
    public void SendMessage(AIMMsgSendMessage message, AIMMsgSendMsgListener listener, Object userData) {
        AIMMsgContent content = message.content;
        String upload = uploadPath(content);
        byte[] data = null;
        if (upload != null) {
            try {
                data = Files.readAllBytes(Paths.get(upload));
            } catch (IOException | InvalidPathException e) {
                listener.OnFailure(AIMHub.err(AIMHub.MEDIA_IO, "can't upload " + upload + ": " + e));
                return;
            }
        }
        byte[] bytes = data;
        String me = manager.me();
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, listener::OnFailure)
                    || (c = AIMHub.conv(message.cid, me, out, listener::OnFailure)) == null) {
                return;
            }
            if (!c.members.containsKey(me) || content == null || content.contentType == null) {
                AIMHub.fail(out, listener::OnFailure, c.members.containsKey(me) ? AIMHub.BAD_ARGUMENT : AIMHub.NOT_ALLOWED,
                        "can't send to " + message.cid);
                return;
            }
            Map<String, String[]> before = c.snapshot();
            AIMMessage m = new AIMMessage();
            m.cid = c.cid;
            m.localid = AIMHub.nextId("l");
            m.mid = AIMHub.nextId("m");
            m.sender = manager.uid;
            m.receivers = c.ids();
            m.createdAt = AIMHub.now();
            m.content = content;
            m.extension = message.extension;
            AIMHub.Msg x = new AIMHub.Msg(m);
            c.msgs.add(x);
            c.modifyTime = m.createdAt;
            if (bytes != null) {
                String mediaId = AIMHub.nextId("media");
                AIMHub.media.put(mediaId, bytes);
                attach(content, mediaId, manager.engine.settings.mediaHost);
                AIMHub.emit(out, changeListeners, AIMMsgChangeListener::OnMsgSendMediaProgressChanged,
                        new AIMMsgSendMediaProgress(m.cid, m.localid, 1.0));
                out.add(() -> listener.OnProgress(1.0));
            }
            for (String uid : c.members.keySet()) {
                AIMManager to = AIMHub.online.get(uid);
                if (to != null) {
                    AIMHub.emit(out, to.GetMsgService().msgListeners, AIMMsgListener::OnAddedMessages,
                            AIMHub.list(new AIMNewMessage(x.view(uid))));
                }
            }
            c.changed(before, out);
            AIMMessage sent = x.view(me);
            out.add(() -> listener.OnSuccess(sent));
        });
    }

    private static String uploadPath(AIMMsgContent c) {
        if (c == null || c.contentType == null) {
            return null;
        }
        switch (c.contentType) {
            case CONTENT_TYPE_IMAGE:
                return c.imageContent == null ? null : c.imageContent.uploadPath;
            case CONTENT_TYPE_AUDIO:
                return c.audioContent == null ? null : c.audioContent.uploadPath;
            case CONTENT_TYPE_GEO:
                return c.geoContent == null ? null : c.geoContent.picUploadPath;
            default:
                return null;
        }
    }

    private static void attach(AIMMsgContent c, String mediaId, String host) {
        String url = (host == null || host.isEmpty() ? "aim://media" : host) + "/" + mediaId;
        switch (c.contentType) {
            case CONTENT_TYPE_IMAGE:
                c.imageContent.mediaId = mediaId;
                c.imageContent.originalUrl = url;
                c.imageContent.thumbnailUrl = url;
                break;
            case CONTENT_TYPE_AUDIO:
                c.audioContent.mediaId = mediaId;
                c.audioContent.url = url;
                break;
            default:
                c.geoContent.picMediaId = mediaId;
                c.geoContent.picUrl = url;
                break;
        }
    }

    // up to count messages older than cursor (a createdAt; <= 0 means the latest), oldest first
    public void ListPreviousMsgs(String cid, long cursor, int count, AIMMsgListPreviousMsgsListener listener) {
        Consumer<AIMError> onFailure = e -> listener.OnFailure(new ArrayList<>(), e);
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, onFailure) || (c = AIMHub.conv(cid, manager.me(), out, onFailure)) == null) {
                return;
            }
            List<AIMHub.Msg> v = c.visible(manager.me());
            int end = 0;
            while (end < v.size() && (cursor <= 0 || v.get(end).m.createdAt < cursor)) {
                end++;
            }
            int start = Math.max(0, end - Math.max(count, 0));
            ArrayList<AIMMessage> page = new ArrayList<>();
            for (AIMHub.Msg x : v.subList(start, end)) {
                page.add(x.view(manager.me()));
            }
            out.add(() -> listener.OnSuccess(page, start > 0));
        });
    }

    // the user has read the messages mids: the reader and the senders are told
    public void UpdateMessageToRead(String cid, List<String> mids) {
        String me = manager.me();
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, e -> { }) || (c = AIMHub.conv(cid, me, out, e -> { })) == null) {
                return;
            }
            Map<String, String[]> before = c.snapshot();
            ArrayList<AIMMessage> read = new ArrayList<>();
            Map<String, ArrayList<AIMMessage>> bySender = new HashMap<>();
            for (String mid : mids) {
                AIMHub.Msg x = c.find(mid, false);
                if (x != null && x.seenBy(me) && !me.equals(x.m.sender.uid) && x.read.add(me)) {
                    read.add(x.view(me));
                    bySender.computeIfAbsent(x.m.sender.uid, k -> new ArrayList<>()).add(x.view(x.m.sender.uid));
                }
            }
            if (!read.isEmpty()) {
                AIMHub.emit(out, changeListeners, AIMMsgChangeListener::OnMsgReadStatusChanged, read);
            }
            for (Map.Entry<String, ArrayList<AIMMessage>> e : bySender.entrySet()) {
                AIMManager sender = AIMHub.online.get(e.getKey());
                if (sender != null) {
                    AIMHub.emit(out, sender.GetMsgService().changeListeners, AIMMsgChangeListener::OnMsgUnreadCountChanged, e.getValue());
                }
            }
            c.changed(before, out);
        });
    }

    // removes the messages from the user's view; fails if one of the mids is unknown
    public void DeleteMessage(String cid, List<String> mids, AIMMsgDeleteMsgListener listener) {
        delete(cid, mids, false, listener::OnSuccess, listener::OnFailure);
    }

    // removes the messages with these local ids from the user's view; unknown ids are skipped
    public void DeleteLocalMessage(String cid, List<String> localids, AIMMsgDeleteLocalMsgListener listener) {
        delete(cid, localids, true, listener::OnSuccess, listener::OnFailure);
    }

    private void delete(String cid, List<String> ids, boolean local, Runnable onSuccess, Consumer<AIMError> onFailure) {
        String me = manager.me();
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, onFailure) || (c = AIMHub.conv(cid, me, out, onFailure)) == null) {
                return;
            }
            List<AIMHub.Msg> found = new ArrayList<>();
            for (String id : ids) {
                AIMHub.Msg x = c.find(id, local);
                if (x != null && x.seenBy(me)) {
                    found.add(x);
                } else if (!local) {
                    AIMHub.fail(out, onFailure, AIMHub.NOT_FOUND, "no message " + id + " in " + cid);
                    return;
                }
            }
            Map<String, String[]> before = c.snapshot();
            ArrayList<AIMMessage> removed = new ArrayList<>();
            for (AIMHub.Msg x : found) {
                removed.add(x.view(me));
                x.deleted.add(me);
            }
            if (!removed.isEmpty()) {
                AIMHub.emit(out, msgListeners, AIMMsgListener::OnRemovedMessages, removed);
            }
            c.changed(before, out);
            out.add(onSuccess);
        });
    }

    // only the sender may recall; every member who has the message is told
    public void RecallMessage(String cid, String mid, AIMMsgRecallMsgListener listener) {
        String me = manager.me();
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, listener::OnFailure) || (c = AIMHub.conv(cid, me, out, listener::OnFailure)) == null) {
                return;
            }
            AIMHub.Msg x = c.find(mid, false);
            if (x == null || !me.equals(x.m.sender.uid)) {
                AIMHub.fail(out, listener::OnFailure, x == null ? AIMHub.NOT_FOUND : AIMHub.NOT_ALLOWED, "can't recall " + mid);
                return;
            }
            Map<String, String[]> before = c.snapshot();
            x.m.isRecall = true;
            x.m.recallFeature = new AIMMsgRecallFeature(AIMMsgRecallType.RECALL_TYPE_SENDER, null);
            for (String uid : c.viewers()) {
                AIMManager to = AIMHub.online.get(uid);
                if (to != null && x.seenBy(uid)) {
                    AIMHub.emit(out, to.GetMsgService().changeListeners, AIMMsgChangeListener::OnMsgRecalled, AIMHub.list(x.view(uid)));
                }
            }
            c.changed(before, out);
            out.add(listener::OnSuccess);
        });
    }
}
