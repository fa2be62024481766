// Stand-in for the ALC log engine's online-settings hook: network state (0 none, 1 mobile, 2 Wi-Fi) and the strategy JSON.
package com.autonavi.jni.alc.inter;

public interface IALCCloudStrategy {
    int currentNetworkStatus();

    String cloudStrategy();
}
