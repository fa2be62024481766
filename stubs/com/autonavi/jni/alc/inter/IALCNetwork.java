// Stand-in for the ALC log engine's plain network hook (url, post data) -> answer or null.
package com.autonavi.jni.alc.inter;

public interface IALCNetwork {
    String requestSynchronous(String url, String postData);
}
