// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): where the SDK's statistics go (the hub reports each login's outcome).
package com.alibaba.android.ark;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AIMUtService {
    final List<AIMUtListener> listeners = new CopyOnWriteArrayList<>();

    public void AddListener(AIMUtListener listener) {
        listeners.add(listener);
    }

    public void RemoveListener(AIMUtListener listener) {
        listeners.remove(listener);
    }

    public void RemoveAllListeners() {
        listeners.clear();
    }
}
