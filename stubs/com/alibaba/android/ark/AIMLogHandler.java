// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): receives the SDK's log lines (level 3 error, 4 fatal).
package com.alibaba.android.ark;

public abstract class AIMLogHandler {
    public abstract void OnLog(int level, String log);
}
