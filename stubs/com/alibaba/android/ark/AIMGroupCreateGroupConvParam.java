// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a group to create; the creator joins as owner, groupType becomes the conversation's bizType.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public final class AIMGroupCreateGroupConvParam {
    public ArrayList<AIMUserId> uids;
    public String title;
    public String icon;
    public HashMap<String, String> extension;
    public String groupType;

    // announcement is not kept; p6 is null in the first commit, its meaning is unknown and the hub ignores it
    public AIMGroupCreateGroupConvParam(ArrayList<AIMUserId> uids, String title, String icon, String announcement,
                                        HashMap<String, String> extension, Object p6, String groupType) {
        this.uids = uids;
        this.title = title;
        this.icon = icon;
        this.extension = extension;
        this.groupType = groupType;
    }
}
