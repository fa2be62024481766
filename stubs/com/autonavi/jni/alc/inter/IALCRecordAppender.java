// Stand-in for the ALC log engine's record appender type (the app only holds a reference to one).
package com.autonavi.jni.alc.inter;

public interface IALCRecordAppender {
}
