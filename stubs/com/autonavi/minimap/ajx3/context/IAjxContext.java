// Stands in for AutoNavi's AJX engine (not rebuilt): what a page's native code sees of its page.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;

public interface IAjxContext {
    Context getNativeContext();

    IJsPage getJsPage();

    /** The page's script url, e.g. "path://b/src/p/O.page.js". */
    String getJsPath();

    AjxDomTree getDomTree();

    /** How many patches of the bundle the page loaded with (see AjxFileInfo.getFileDataByPath). */
    int getPatchIndex(String bundleName);

    /** Fires a DOM event of a node to the page's script. */
    void invokeJsEvent(String eventName, long nodeId, Parcel attributes, Object extra);

    void invokeJsEvent(EventInfo event);
}
