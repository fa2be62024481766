// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a user to add to or kick from a group.
package com.alibaba.android.ark;

public final class AIMGroupUserInfo {
    public AIMUserId uid;
    public String nickName;

    public AIMGroupUserInfo() {
    }

    public AIMGroupUserInfo(AIMUserId uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
