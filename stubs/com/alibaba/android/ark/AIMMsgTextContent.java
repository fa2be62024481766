// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a text.
package com.alibaba.android.ark;

public final class AIMMsgTextContent {
    public String text;

    // encode ("" in the first commit) and extension (null) are not used by the hub
    public AIMMsgTextContent(String text, String encode, Object extension) {
        this.text = text;
    }
}
