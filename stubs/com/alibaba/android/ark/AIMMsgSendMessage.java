// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a message to send.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public final class AIMMsgSendMessage {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
    public HashMap<String, String> extension;

    // the last four are null in the first commit; their meaning is unknown and the hub ignores them
    public AIMMsgSendMessage(String cid, AIMMsgContent content, ArrayList<AIMUserId> receivers,
                             Object p4, Object p5, Object p6, Object p7) {
        this.cid = cid;
        this.content = content;
        this.receivers = receivers;
    }
}
