// Stand-in for the ALC log library's Java front (com.autonavi.minimap.alc): hands records and uploads to ALCManager.
package com.autonavi.minimap.alc;

import android.content.Context;

import com.autonavi.jni.alc.ALCManager;
import com.autonavi.minimap.alc.model.ALCLogLevel;
import com.autonavi.minimap.alc.model.ALCTriggerType;

import java.io.File;

import unnamed.AlcLogConfig;

public final class ALCLog {
    private ALCLog() {
    }

    /** Records go to <files>/alc; uploads go to the config's record network. */
    public static void init(Context context, AlcLogConfig config) {
        ALCManager.getInstance().init(new File(context.getFilesDir(), "alc"), config.recordNetwork);
    }

    public static void recordWithSubTag(ALCLogLevel level, int mask, long groupId, String group, String tag,
                                        String subTag, int line, String message) {
        String fullTag = subTag == null || subTag.isEmpty() ? tag : tag + "/" + subTag;
        ALCManager.getInstance().record(level.letter, groupId, group, fullTag, message);
    }

    public static void upload(ALCTriggerType trigger) {
        ALCManager.getInstance().upload();
    }
}
