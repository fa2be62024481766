// Stands in for AutoNavi's AJX engine (not rebuilt): native code that takes the module messages a page's script
// posts (Ajx.addMessageReceiver).
package com.autonavi.minimap.ajx3.message;

public interface IAjxMessageReceiver {
    void onMessageReceive(String messageType, String payload);
}
