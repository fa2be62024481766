// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): one device's SDK. Every engine reaches the same hub, so a second
// engine in the process is a second device: CreateAIMEngine(), Start(..), CreateIMManager(new AIMUserId("u2", d), null, ..).
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

public final class AIMEngine {
    private static volatile AIMLogHandler logHandler;
    private static volatile int logLevel;
    final AIMSettingService settings = new AIMSettingService();
    private final Map<String, AIMManager> managers = new HashMap<>();
    private boolean started;

    public static AIMEngine CreateAIMEngine() {
        return new AIMEngine();
    }

    public static void SetLogHandler(int level, AIMLogHandler handler) {
        logLevel = level;
        logHandler = handler;
    }

    static void log(int level, String line) {
        AIMLogHandler handler = logHandler;
        if (handler != null && level >= logLevel) {
            handler.OnLog(level, line);
        }
    }

    public AIMSettingService GetSettingService() {
        return settings;
    }

    public void Start(AIMEngineStartListener listener) {
        synchronized (this) {
            started = true;
        }
        listener.onSuccess();
    }

    public synchronized AIMManager GetIMManager(AIMUserId uid) {
        return uid == null ? null : managers.get(uid.uid);
    }

    // extInfo: null in the first commit; its meaning is unknown and the hub ignores it
    public void CreateIMManager(AIMUserId uid, Object extInfo, AIMManagerCreateListener listener) {
        AIMManager manager = null;
        synchronized (this) {
            if (started && uid != null && uid.uid != null && !uid.uid.isEmpty()) {
                manager = managers.computeIfAbsent(uid.uid, k -> new AIMManager(this, uid));
            }
        }
        if (manager == null) {
            listener.onFailure(AIMHub.err(AIMHub.BAD_ARGUMENT, started ? "user id is empty" : "engine not started"));
        } else {
            listener.onSuccess(manager);
        }
    }
}
