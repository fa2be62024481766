// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the user's silence state in a group.
package com.alibaba.android.ark;

public enum AIMGroupSilencedStatus {
    GROUP_SILENCE_STATUS_NORMAL, GROUP_SILENCE_STATUS_IN_WHITELIST, GROUP_SILENCE_STATUS_IN_BLACKLIST
}
