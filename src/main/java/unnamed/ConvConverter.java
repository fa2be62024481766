/*
 * Converts the messaging SDK's conversation, group and user-id types into this package's own
 * types, and builds the SDK parameter objects for creating, joining and leaving groups. User ids
 * built here take their domain from the shared static UserIdHelper.domain, so that value must be
 * set before these builders run. The nested comparator supplies the one ordering used to sort
 * conversation lists, and the cache relies on it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupCreateGroupConvParam;
import com.alibaba.android.ark.AIMGroupJoin;
import com.alibaba.android.ark.AIMGroupKick;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupUserInfo;
import com.alibaba.android.ark.AIMUserId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public final class ConvConverter {
    /**
     * Wraps each SDK conversation and records its cid in idSet in the same order. Null or empty
     * input gives an empty list and leaves idSet unchanged.
     */
    public static ArrayList<ImConversation> toConversations(ArrayList<AIMConversation> aConversations,
                                                                @NonNull ConvIdSet idSet) {
        ArrayList<ImConversation> qConversations = new ArrayList<>();
        if (aConversations != null && !aConversations.isEmpty()) {
            for (AIMConversation aConv : aConversations) {
                qConversations.add(new ImConversation(aConv));
                idSet.append(aConv.cid);
            }
        }
        return qConversations;
    }

    /**
     * Each conversation's toJson result becomes one array element, in list order. Null or empty
     * input gives an empty array.
     */
    public static JSONArray toJsonArray(List<ImConversation> conversations) {
        JSONArray jsonArray = new JSONArray();
        if (conversations != null && !conversations.isEmpty()) {
            for (ImConversation qcon : conversations) {
                jsonArray.put(qcon.toJson());
            }
        }
        return jsonArray;
    }

    /**
     * Sorts the given list in place. The comparator casts its arguments to ImConversation, so any
     * other element type fails with a ClassCastException.
     */
    public static void sortConversations(List<ImConversation> conversations) {
        Collections.sort(conversations, new ConversationComparator());
    }

    /**
     * Returns null when userIds is empty, and a null userIds throws at the size check. Each id
     * becomes an SDK user id under the current domain, in input order, and the extension map is
     * passed through. The constructor slot between extend and groupType is passed as null.
     */
    @Nullable
    public static AIMGroupCreateGroupConvParam createGroupParam(List<String> userIds,
                                                                String groupName,
                                                                String groupIconUrl,
                                                                String announcement,
                                                                String groupType,
                                                                HashMap<String, String> extend) {
        if (userIds.size() == 0) {
            return null;
        }
        final int size = userIds.size();
        final ArrayList<AIMUserId> users = new ArrayList<>(size);
        for (int i=0; i<size; i++) {
            final AIMUserId uid = UserIdHelper.createUserId(userIds.get(i));
            users.add(uid);
        }
        return new AIMGroupCreateGroupConvParam(users, groupName, groupIconUrl,
                announcement, extend, null, groupType);
    }

    /**
     * Builds a join request with one entry per ImUserInfo, carrying its user id under the current
     * domain and its nickname. userInfos must be non-null.
     */
    public static AIMGroupJoin joinGroupParam(String groupId, String bizType, List<ImUserInfo> userInfos) {
        ArrayList<AIMGroupUserInfo> aUsers = new ArrayList<>(userInfos.size());
        for (ImUserInfo user : userInfos) {
            AIMUserId aUser = new AIMUserId();
            aUser.uid = user.userId;
            aUser.domain = UserIdHelper.domain;
            AIMGroupUserInfo userInfo = new AIMGroupUserInfo();
            userInfo.uid = aUser;
            userInfo.nickName = user.nickName;
            aUsers.add(userInfo);
        }

        return new AIMGroupJoin(groupId, bizType, aUsers);
    }

    /**
     * Builds the same per-user entries as joinGroupParam through the SDK constructors, for a kick
     * request.
     */
    public static AIMGroupKick kickGroupParam(String groupId, final String bizType, List<ImUserInfo> users) {
        ArrayList<AIMGroupUserInfo> aUsers = new ArrayList<>(users.size());
        for (ImUserInfo iUser : users) {
            AIMUserId aUser = new AIMUserId(iUser.userId, UserIdHelper.domain);
            aUsers.add(new AIMGroupUserInfo(aUser, iUser.nickName));
        }
        return new AIMGroupKick(groupId, bizType, aUsers);
    }

    public static List<ImGroupMember> toGroupMembers(List<AIMGroupMember> members) {
        List<ImGroupMember> groups = new ArrayList<>();
        if (members != null && members.size() > 0) {
            for (AIMGroupMember member : members) {
                AIMUserId aUser = member.uid;
                // A member without an SDK user id maps to an empty user id instead of failing.
                String userId = aUser == null ? "" : aUser.uid;
                ImGroupMember groupMember = new ImGroupMember(member.cid, userId,
                        member.role, member.createdAt, member.groupNick);
                new StringBuilder("Member:").append(groupMember.toString());
                groups.add(groupMember);
            }
        }
        return groups;
    }

    /**
     * Works like toConversations but records no ids. Null or empty input gives an empty list.
     */
    public static List<ImConversation> toConversationList(List<AIMConversation> conversations) {
        List<ImConversation> result = new ArrayList<>();
        if (conversations != null && !conversations.isEmpty()) {
            for (AIMConversation aConv : conversations) {
                result.add(new ImConversation(aConv));
            }
        }
        return result;
    }

    // Orders by top rank, then by modify time, both descending
    static final class ConversationComparator implements Serializable, Comparator {
        private static final long serialVersionUID = 1;

        /**
         * The private constructor lets only code inside ConvConverter create the comparator.
         */
        private ConversationComparator() {
        }

        /**
         * The arguments are swapped in both Long.compare calls so the order is descending: ranks 5
         * and 0 put rank 5 first, and with equal ranks, modify times 200 and 100 put 200 first.
         */
        @Override
        public final int compare(Object obj, Object obj1) {
            ImConversation conv1 = (ImConversation) obj;
            ImConversation conv2 = (ImConversation) obj1;
            int rankCompare = Long.compare(conv2.topRank, conv1.topRank);
            return rankCompare == 0 ? Long.compare(conv2.modifyTime, conv1.modifyTime) : rankCompare;
        }
    }

    /**
     * Collects the uid of each SDK user id in order. Null or empty input gives an empty list.
     */
    public static List<String> extractUids(ArrayList<AIMUserId> aMemberIds) {
        List<String> memberIds = new ArrayList<>();
        if (aMemberIds != null && aMemberIds.size() > 0) {
            for (AIMUserId id : aMemberIds) {
                memberIds.add(id.uid);
            }
        }
        return memberIds;
    }
}
