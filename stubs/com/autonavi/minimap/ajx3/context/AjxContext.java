// Stands in for AutoNavi's AJX engine (not rebuilt): a loaded page. Its script's side is the list of the
// DOM events native code fired to it.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.widget.AjxView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AjxContext implements IAjxContext {
    private final Context nativeContext;
    private final String jsPath;
    private final IJsPage page;
    private final AjxDomTree domTree;
    /** Events fired to the script: {name, nodeId, Parcel or EventInfo, extra}. */
    public final List<Object[]> jsEvents = new CopyOnWriteArrayList<>();

    public AjxContext(Context nativeContext, AjxView root, String jsPath, IJsPage page) {
        this.nativeContext = nativeContext;
        this.jsPath = jsPath;
        this.page = page;
        this.domTree = new AjxDomTree(this, root);
    }

    @Override public Context getNativeContext() { return nativeContext; }

    @Override public IJsPage getJsPage() { return page; }

    @Override public String getJsPath() { return jsPath; }

    @Override public AjxDomTree getDomTree() { return domTree; }

    @Override public int getPatchIndex(String bundleName) { return AjxFileInfo.getPatchCount(bundleName); }

    @Override
    public void invokeJsEvent(String eventName, long nodeId, Parcel attributes, Object extra) {
        jsEvents.add(new Object[]{eventName, nodeId, attributes, extra});
    }

    @Override
    public void invokeJsEvent(EventInfo event) {
        jsEvents.add(new Object[]{event.name, event.nodeId, event, null});
    }
}
