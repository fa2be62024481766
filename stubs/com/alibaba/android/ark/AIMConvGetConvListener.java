// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to GetConversations and ListLocalConversationsWithOffset.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMConvGetConvListener {
    public abstract void OnSuccess(ArrayList<AIMConversation> conversations);
    public abstract void OnFailure(AIMError error);
}
