// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): groups. The creator is the owner; any
// member may add members and change the title, only the owner may kick. Every member (and the kicked) is told.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class AIMGroupService {
    private final AIMManager manager;
    final List<AIMGroupChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    final List<AIMGroupMemberChangeListener> memberListeners = new CopyOnWriteArrayList<>();

    AIMGroupService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddGroupChangeListener(AIMGroupChangeListener listener) {
        changeListeners.add(listener);
    }

    public void RemoveGroupChangeListener(AIMGroupChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void RemoveAllGroupChangeListener() {
        changeListeners.clear();
    }

    public void AddGroupMemberChangeListener(AIMGroupMemberChangeListener listener) {
        memberListeners.add(listener);
    }

    public void RemoveGroupMemberChangeListener(AIMGroupMemberChangeListener listener) {
        memberListeners.remove(listener);
    }

    public void RemoveAllGroupMemberChangeListener() {
        memberListeners.clear();
    }

    public void CreateGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener) {
        String me = manager.me();
        AIMHub.exec(out -> {
            if (AIMHub.offline(manager, out, listener::OnFailure)) {
                return;
            }
            if (param == null || param.uids == null) {
                AIMHub.fail(out, listener::OnFailure, AIMHub.BAD_ARGUMENT, "no members");
                return;
            }
            AIMHub.Conv c = new AIMHub.Conv(AIMHub.nextId("group:"), AIMConvType.CONV_TYPE_GROUP, param.groupType);
            c.title = param.title;
            c.icon = param.icon;
            c.extension = param.extension;
            c.owner = manager.uid;
            c.join(manager.uid, AIMHub.ROLE_OWNER, null);
            for (AIMUserId uid : param.uids) {
                if (uid != null && uid.uid != null && !uid.uid.isEmpty() && !c.members.containsKey(uid.uid)) {
                    c.join(uid, AIMHub.ROLE_MEMBER, null);
                }
            }
            AIMHub.convs.put(c.cid, c);
            for (String uid : c.members.keySet()) {
                AIMHub.added(c, uid, out);
            }
            AIMConversation view = c.view(me);
            out.add(() -> listener.OnSuccess(view));
        });
    }

    public void AddMembers(AIMGroupJoin join, AIMGroupAddMembersListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c = group(join.cid, false, out, listener::OnFailure);
            if (c == null) {
                return;
            }
            ArrayList<AIMGroupMember> added = new ArrayList<>();
            for (AIMGroupUserInfo user : join.users) {
                if (user.uid != null && user.uid.uid != null && !user.uid.uid.isEmpty() && !c.members.containsKey(user.uid.uid)) {
                    added.add(c.join(user.uid, AIMHub.ROLE_MEMBER, user.nickName));
                }
            }
            if (!added.isEmpty()) {
                for (AIMGroupMember m : added) {
                    AIMHub.added(c, m.uid.uid, out);
                }
                members(c, c.members.keySet(), added, AIMGroupMemberChangeListener::OnAddedMembers, out);
            }
            out.add(() -> listener.OnSuccess(added));
        });
    }

    public void RemoveMembers(AIMGroupKick kick, AIMGroupUpdateListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c = group(kick.cid, true, out, listener::OnFailure);
            if (c == null) {
                return;
            }
            ArrayList<AIMGroupMember> removed = new ArrayList<>();
            List<String> gone = new ArrayList<>();
            for (AIMGroupUserInfo user : kick.users) {
                AIMGroupMember m = user.uid == null || manager.me().equals(user.uid.uid) ? null : c.members.remove(user.uid.uid);
                if (m != null) {
                    c.kicked.put(m.uid.uid, m);
                    removed.add(m);
                    gone.add(m.uid.uid);
                }
            }
            if (!removed.isEmpty()) {
                for (String uid : gone) {
                    AIMManager to = AIMHub.online.get(uid);
                    if (to != null) {
                        AIMHub.emit(out, to.GetGroupService().changeListeners, AIMGroupChangeListener::OnGroupKicked, AIMHub.list(c.cid));
                    }
                }
                gone.addAll(c.members.keySet());
                members(c, gone, removed, AIMGroupMemberChangeListener::OnRemovedMembers, out);
            }
            out.add(listener::OnSuccess);
        });
    }

    public void UpdateTitle(String cid, String title, AIMGroupUpdateListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c = group(cid, false, out, listener::OnFailure);
            if (c == null) {
                return;
            }
            c.title = title;
            for (String uid : c.members.keySet()) {
                AIMManager to = AIMHub.online.get(uid);
                if (to != null) {
                    AIMHub.emit(out, to.GetGroupService().changeListeners, AIMGroupChangeListener::OnGroupTitleChanged, AIMHub.list(c.view(uid)));
                }
            }
            out.add(listener::OnSuccess);
        });
    }

    // the members as stored (OnLocal), then as the server has them (OnRefresh): the same list here
    public void ListAllMembers(String cid, AIMGroupListAllMemberListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c = group(cid, false, out, listener::OnFailure);
            if (c != null) {
                ArrayList<AIMGroupMember> all = new ArrayList<>(c.members.values());
                out.add(() -> listener.OnLocal(all));
                out.add(() -> listener.OnRefresh(all));
            }
        });
    }

    public void ListLocalMembers(String cid, int offset, int count, AIMGroupListLocalMemberListener listener) {
        AIMHub.exec(out -> {
            AIMHub.Conv c = group(cid, false, out, listener::OnFailure);
            if (c != null) {
                List<AIMGroupMember> all = new ArrayList<>(c.members.values());
                int from = Math.min(Math.max(offset, 0), all.size());
                ArrayList<AIMGroupMember> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(count, 0))));
                out.add(() -> listener.OnSuccess(page));
            }
        });
    }

    // the group cid if the user is a member (the owner, if ownerOnly), or null after queueing a failure
    private AIMHub.Conv group(String cid, boolean ownerOnly, List<Runnable> out, Consumer<AIMError> onFailure) {
        AIMHub.Conv c;
        if (AIMHub.offline(manager, out, onFailure) || (c = AIMHub.conv(cid, manager.me(), out, onFailure)) == null) {
            return null;
        }
        AIMGroupMember me = c.members.get(manager.me());
        if (c.type != AIMConvType.CONV_TYPE_GROUP || me == null || ownerOnly && me.role != AIMHub.ROLE_OWNER) {
            AIMHub.fail(out, onFailure, AIMHub.NOT_ALLOWED, manager.me() + " may not do this in " + cid);
            return null;
        }
        return c;
    }

    // tells the users the member change and the group's new member count
    private static void members(AIMHub.Conv c, Iterable<String> uids, ArrayList<AIMGroupMember> changed,
                                BiConsumer<AIMGroupMemberChangeListener, ArrayList<AIMGroupMember>> call,
                                List<Runnable> out) {
        for (String uid : uids) {
            AIMManager to = AIMHub.online.get(uid);
            if (to != null) {
                AIMHub.emit(out, to.GetGroupService().memberListeners, call, changed);
                if (c.members.containsKey(uid)) {
                    AIMHub.emit(out, to.GetGroupService().changeListeners, AIMGroupChangeListener::OnGroupMemberCountChanged, AIMHub.list(c.view(uid)));
                }
            }
        }
    }
}
