// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a user: uid within a domain (the hub tells users apart by uid).
package com.alibaba.android.ark;

public final class AIMUserId {
    public String uid;
    public String domain;

    public AIMUserId() {
    }

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }
}
