// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a member role change (the hub sends none).
package com.alibaba.android.ark;

public final class AIMGroupRoleChangedNotify {
}
