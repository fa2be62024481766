// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): what a peer is typing (the hub sends none).
package com.alibaba.android.ark;

public final class AIMConvTypingMessageContent {
}
