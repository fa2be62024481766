// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the answer to ListPreviousMsgs.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgListPreviousMsgsListener {
    public abstract void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore);
    public abstract void OnFailure(ArrayList<ArrayList<AIMMessage>> localMessages, AIMError error);
}
