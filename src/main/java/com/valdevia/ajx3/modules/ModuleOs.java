package com.valdevia.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.BufferCache;
import unnamed.MediaHub;

/**
 * The pages' "ajx.os" module: streams the microphone to the page in AMR frames (MediaHub calls the page back with
 * a handle and whether it is the last), and hands the page the bytes of a handle, once.
 */
@AjxModule("ajx.os")
public class ModuleOs {
    public ModuleOs(IAjxContext context) {
    }

    @AjxMethod("startRecord")
    public void startRecord(int sec, JsFunctionCallback callback) {
        MediaHub.InstanceHolder.INSTANCE.start(sec, callback);
    }

    @AjxMethod("stopRecord")
    public void stopRecord() {
        MediaHub.InstanceHolder.INSTANCE.stop();
    }

    @AjxMethod(value = "getRecordData", invokeMode = "sync")
    public byte[] getRecordData(int handle) {
        BufferCache cache = BufferCache.Holder.instance;
        byte[] data = cache.get(handle);
        cache.remove(handle);
        return data;
    }
}
