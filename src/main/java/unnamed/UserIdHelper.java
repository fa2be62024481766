/*
 * Holds the current user and the id domain as shared static state. createUserId pairs any uid with
 * the domain, so domain must be set before ids are built.
 */
package unnamed;

import com.alibaba.android.ark.AIMUserId;

public final class UserIdHelper {
    public static String domain;
    // 当前用户的userId
    public static String currentUid;
    public static AIMUserId currentUser;

    public static AIMUserId createUserId(String uid) {
        return new AIMUserId(uid, domain);
    }

    /**
     * Never returns null: with no current user it returns an empty string.
     */
    public static String getCurrentUid() {
        return currentUid == null ? "" : currentUid;
    }

    public static void clearCurrentUser() {
        currentUid = null;
        currentUser = null;
    }
}
