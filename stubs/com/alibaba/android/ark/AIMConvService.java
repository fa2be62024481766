// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the user's conversations. A single chat
// between a and b has the cid "single:a:b" (uids sorted); creating it adds it to both users' lists.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AIMConvService {
    private final AIMManager manager;
    final List<AIMConvListListener> listListeners = new CopyOnWriteArrayList<>();
    final List<AIMConvChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMConvService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddConvListListener(AIMConvListListener listener) {
        listListeners.add(listener);
    }

    public void RemoveConvListListener(AIMConvListListener listener) {
        listListeners.remove(listener);
    }

    public void RemoveAllConvListListener() {
        listListeners.clear();
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.add(listener);
    }

    public void RemoveConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void RemoveAllConvChangeListener() {
        changeListeners.clear();
    }

    // answers the existing conversation if the two already have one
    public void CreateSingleConversation(AIMUserId peer, String bizType, AIMConvCreateSingleConvListener listener) {
        String me = manager.me();
        AIMHub.exec(out -> {
            if (AIMHub.offline(manager, out, listener::OnFailure)) {
                return;
            }
            if (peer == null || peer.uid == null || peer.uid.isEmpty() || peer.uid.equals(me)) {
                AIMHub.fail(out, listener::OnFailure, AIMHub.BAD_ARGUMENT, "bad peer for a single chat");
                return;
            }
            String cid = "single:" + (me.compareTo(peer.uid) < 0 ? me + ":" + peer.uid : peer.uid + ":" + me);
            AIMHub.Conv c = AIMHub.convs.get(cid);
            if (c == null) {
                c = new AIMHub.Conv(cid, AIMConvType.CONV_TYPE_SINGLE, bizType);
                c.join(manager.uid, AIMHub.ROLE_MEMBER, null);
                c.join(peer, AIMHub.ROLE_MEMBER, null);
                AIMHub.convs.put(cid, c);
                AIMHub.added(c, me, out);
                AIMHub.added(c, peer.uid, out);
            }
            AIMConversation view = c.view(me);
            out.add(() -> listener.OnSuccess(view));
        });
    }

    public void GetConversation(String cid, AIMConvGetSingleConvListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (!AIMHub.offline(manager, out, listener::OnFailure)
                    && (c = AIMHub.conv(cid, manager.me(), out, listener::OnFailure)) != null) {
                AIMConversation view = c.view(manager.me());
                out.add(() -> listener.OnSuccess(view));
            }
        });
    }

    // answers those of the cids the user has
    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        AIMHub.exec(out -> {
            if (AIMHub.offline(manager, out, listener::OnFailure)) {
                return;
            }
            ArrayList<AIMConversation> result = new ArrayList<>();
            for (String cid : cids) {
                AIMHub.Conv c = AIMHub.convs.get(cid);
                if (c != null && c.sees(manager.me())) {
                    result.add(c.view(manager.me()));
                }
            }
            out.add(() -> listener.OnSuccess(result));
        });
    }

    // the user's conversations, latest change first
    public void ListLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener listener) {
        AIMHub.exec(out -> {
            if (AIMHub.offline(manager, out, listener::OnFailure)) {
                return;
            }
            ArrayList<AIMConversation> all = AIMHub.conversationsOf(manager.me());
            int from = Math.min(Math.max(offset, 0), all.size());
            ArrayList<AIMConversation> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(count, 0))));
            out.add(() -> listener.OnSuccess(page));
        });
    }

    // clears the unread count up to the message mid (up to the latest if mid is unknown)
    public void ClearRedPoint(String cid, String mid, AIMConvServiceCompleteListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c;
            if (AIMHub.offline(manager, out, listener::OnFailure)
                    || (c = AIMHub.conv(cid, manager.me(), out, listener::OnFailure)) == null) {
                return;
            }
            Map<String, String[]> before = c.snapshot();
            AIMHub.Msg upTo = c.find(mid, false);
            if (upTo == null && !c.msgs.isEmpty()) {
                upTo = c.msgs.get(c.msgs.size() - 1);
            }
            c.clearedAt.put(manager.me(), upTo == null ? 0L : upTo.m.createdAt);
            c.changed(before, out);
            out.add(listener::OnSuccess);
        });
    }
}
