// Stand-in for the ALC log engine's record upload hook: gets the records, answers the server's reply or null on failure.
package com.autonavi.jni.alc.inter;

public interface IALCRecordNetwork {
    String requestSynchronous(String message, int isUpload, String md5, int fileLength);
}
