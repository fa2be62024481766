// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): a typing command (the hub sends none).
package com.alibaba.android.ark;

public final class AIMConvTypingCommand {
}
