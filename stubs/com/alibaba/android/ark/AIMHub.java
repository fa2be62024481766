// Stands in for Alibaba's AIM SDK and its server (an in-process hub): the server side, shared by every AIMEngine in the
// process. It holds every conversation, message, group member and media file, knows which manager of each user is
// logged in, and tells those managers' listeners about every change. Each call changes the data under the hub's lock
// and queues its callbacks; they run after the lock is let go, on the caller's thread (events first, then the answer).
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

final class AIMHub {
    static final int BAD_ARGUMENT = 400, NOT_LOGGED_IN = 401, NOT_ALLOWED = 403, NOT_FOUND = 404, MEDIA_IO = 500;
    static final int ROLE_OWNER = 1, ROLE_MEMBER = 3;

    // uid -> the manager of that user that is logged in; a later login elsewhere takes its place
    static final Map<String, AIMManager> online = new HashMap<>();
    static final Map<String, Conv> convs = new LinkedHashMap<>();
    // mediaId -> the uploaded bytes
    static final Map<String, byte[]> media = new HashMap<>();
    private static long clock;
    private static int seq;

    interface Op {
        void run(List<Runnable> out);
    }

    static void exec(Op op) {
        List<Runnable> out = new ArrayList<>();
        synchronized (AIMHub.class) {
            op.run(out);
        }
        for (Runnable r : out) {
            r.run();
        }
    }

    // strictly increasing, so that createdAt orders the messages and serves as the history cursor
    static long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String nextId(String prefix) {
        return prefix + (++seq);
    }

    static AIMError err(int code, String message) {
        AIMEngine.log(3, "AIM hub error " + code + ": " + message);
        return new AIMError(code, message);
    }

    static void fail(List<Runnable> out, Consumer<AIMError> onFailure, int code, String message) {
        out.add(() -> onFailure.accept(err(code, message)));
    }

    static boolean offline(AIMManager manager, List<Runnable> out, Consumer<AIMError> onFailure) {
        if (online.get(manager.me()) == manager) {
            return false;
        }
        fail(out, onFailure, NOT_LOGGED_IN, "not logged in: " + manager.me());
        return true;
    }

    // the conversation cid as uid may see it, or null after queueing a failure
    static Conv conv(String cid, String uid, List<Runnable> out, Consumer<AIMError> onFailure) {
        Conv c = cid == null ? null : convs.get(cid);
        if (c == null || !c.sees(uid)) {
            fail(out, onFailure, NOT_FOUND, "no conversation " + cid + " for " + uid);
            return null;
        }
        return c;
    }

    static <L, T> void emit(List<Runnable> out, Collection<L> listeners, BiConsumer<L, T> call, T arg) {
        out.add(() -> {
            for (L l : listeners) {
                call.accept(l, arg);
            }
        });
    }

    static <T> ArrayList<T> list(T item) {
        ArrayList<T> l = new ArrayList<>();
        l.add(item);
        return l;
    }

    static ArrayList<AIMConversation> conversationsOf(String uid) {
        ArrayList<AIMConversation> result = new ArrayList<>();
        for (Conv c : convs.values()) {
            if (c.sees(uid)) {
                result.add(c.view(uid));
            }
        }
        result.sort((a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        return result;
    }

    // tells the user's logged-in manager, if any, that the conversation is now in its list
    static void added(Conv c, String uid, List<Runnable> out) {
        AIMManager m = online.get(uid);
        if (m != null) {
            emit(out, m.GetConvService().listListeners, AIMConvListListener::OnAddedConversations, list(c.view(uid)));
        }
    }

    static final class Conv {
        final String cid;
        final AIMConvType type;
        final long createdAt = now();
        long modifyTime = createdAt;
        String bizType, title, icon;
        AIMUserId owner;
        HashMap<String, String> extension;
        final LinkedHashMap<String, AIMGroupMember> members = new LinkedHashMap<>();
        // kicked members keep the conversation (status kicked) and the messages they received
        final Map<String, AIMGroupMember> kicked = new HashMap<>();
        // uid -> createdAt up to which ClearRedPoint cleared the user's unread count
        final Map<String, Long> clearedAt = new HashMap<>();
        final List<Msg> msgs = new ArrayList<>();

        Conv(String cid, AIMConvType type, String bizType) {
            this.cid = cid;
            this.type = type;
            this.bizType = bizType;
        }

        AIMGroupMember join(AIMUserId uid, int role, String nick) {
            kicked.remove(uid.uid);
            AIMGroupMember m = new AIMGroupMember(cid, uid, role, now(), nick);
            members.put(uid.uid, m);
            return m;
        }

        boolean sees(String uid) {
            return members.containsKey(uid) || kicked.containsKey(uid);
        }

        Set<String> viewers() {
            Set<String> s = new HashSet<>(members.keySet());
            s.addAll(kicked.keySet());
            return s;
        }

        ArrayList<AIMUserId> ids() {
            ArrayList<AIMUserId> ids = new ArrayList<>();
            for (AIMGroupMember m : members.values()) {
                ids.add(m.uid);
            }
            return ids;
        }

        List<Msg> visible(String uid) {
            List<Msg> v = new ArrayList<>();
            for (Msg x : msgs) {
                if (x.seenBy(uid)) {
                    v.add(x);
                }
            }
            return v;
        }

        Msg find(String id, boolean byLocalId) {
            for (Msg x : msgs) {
                if (id != null && id.equals(byLocalId ? x.m.localid : x.m.mid)) {
                    return x;
                }
            }
            return null;
        }

        int unread(String uid) {
            long cleared = clearedAt.getOrDefault(uid, 0L);
            int n = 0;
            for (Msg x : visible(uid)) {
                if (!x.m.isRecall && !uid.equals(x.m.sender.uid) && !x.read.contains(uid) && x.m.createdAt > cleared) {
                    n++;
                }
            }
            return n;
        }

        AIMConversation view(String uid) {
            AIMConversation c = new AIMConversation();
            c.cid = cid;
            c.type = type;
            c.bizType = bizType;
            c.status = members.containsKey(uid) ? AIMConvStatus.CONV_STATUS_NORMAL : AIMConvStatus.CONV_STATUS_KICKED;
            c.userids = ids();
            c.createdAt = createdAt;
            c.modifyTime = modifyTime;
            c.redPoint = unread(uid);
            c.extension = extension;
            List<Msg> v = visible(uid);
            c.lastMsg = v.isEmpty() ? null : v.get(v.size() - 1).view(uid);
            AIMGroupMember me = members.containsKey(uid) ? members.get(uid) : kicked.get(uid);
            c.joinTime = me == null ? 0 : me.createdAt;
            c.ownerUid = owner;
            c.title = title;
            c.icon = icon;
            c.memberCount = members.size();
            return c;
        }

        // uid -> {last message seen, unread count}, to compare before and after a change
        Map<String, String[]> snapshot() {
            Map<String, String[]> s = new HashMap<>();
            for (String uid : viewers()) {
                List<Msg> v = visible(uid);
                Msg last = v.isEmpty() ? null : v.get(v.size() - 1);
                s.put(uid, new String[]{last == null ? "" : last.m.localid + last.m.isRecall, "" + unread(uid)});
            }
            return s;
        }

        // queues last-message and unread-count events for every logged-in viewer whose view changed since before
        void changed(Map<String, String[]> before, List<Runnable> out) {
            for (Map.Entry<String, String[]> e : snapshot().entrySet()) {
                AIMManager m = online.get(e.getKey());
                String[] was = before.getOrDefault(e.getKey(), new String[]{"", "0"});
                if (m == null) {
                    continue;
                }
                List<AIMConvChangeListener> ls = m.GetConvService().changeListeners;
                if (!was[0].equals(e.getValue()[0])) {
                    emit(out, ls, AIMConvChangeListener::OnConvLastMessageChanged, list(view(e.getKey())));
                }
                if (!was[1].equals(e.getValue()[1])) {
                    emit(out, ls, AIMConvChangeListener::OnConvUnreadCountChanged, list(view(e.getKey())));
                }
            }
        }
    }

    static final class Msg {
        // the parts every viewer shares: ids, sender, receivers, time, content, extension, recall
        final AIMMessage m;
        final Set<String> read = new HashSet<>();
        final Set<String> deleted = new HashSet<>();

        Msg(AIMMessage m) {
            this.m = m;
        }

        boolean seenBy(String uid) {
            if (deleted.contains(uid)) {
                return false;
            }
            for (AIMUserId r : m.receivers) {
                if (uid.equals(r.uid)) {
                    return true;
                }
            }
            return false;
        }

        AIMMessage view(String uid) {
            AIMMessage v = new AIMMessage();
            v.cid = m.cid;
            v.localid = m.localid;
            v.mid = m.mid;
            v.sender = m.sender;
            v.receivers = m.receivers;
            v.createdAt = m.createdAt;
            v.status = AIMMsgSendStatus.SEND_STATUS_SENT;
            v.content = m.content;
            v.extension = m.extension;
            v.isRecall = m.isRecall;
            v.recallFeature = m.recallFeature;
            v.isRead = uid.equals(m.sender.uid) || read.contains(uid);
            for (AIMUserId r : m.receivers) {
                if (!r.uid.equals(m.sender.uid) && !read.contains(r.uid)) {
                    v.unreadCount++;
                }
            }
            return v;
        }
    }
}
