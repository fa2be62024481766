// Stands in for AutoNavi's AJX engine (not rebuilt): the view an AJX page is shown in; load() starts the page
// (its context and DOM, with this view as the root), destroy() ends it; show and hide reach the page's script.
package com.autonavi.minimap.ajx3.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.EventInfo;

public class AjxView extends FrameLayout {
    private AjxContext ajxContext;
    private Object jsData;

    public AjxView(Context context) {
        super(context);
    }

    public void load(String url, Object jsData, IJsPage page) {
        destroy();
        this.jsData = jsData;
        ajxContext = new AjxContext(getContext(), this, url, page);
    }

    public AjxContext getAjxContext() { return ajxContext; }

    public Object getJsData() { return jsData; }

    /** Tells the page's script it is shown ("pageShow" {reshow, data}) or hidden ("pageHide" {hidden}). */
    public void pageShow(boolean reshow, Object data) {
        if (ajxContext != null) {
            ajxContext.invokeJsEvent(new EventInfo.Builder().setEventName("pageShow").addContent("reshow", reshow).addContent("data", data).build());
        }
    }

    public void pageHide(boolean hidden) {
        if (ajxContext != null) {
            ajxContext.invokeJsEvent(new EventInfo.Builder().setEventName("pageHide").addContent("hidden", hidden).build());
        }
    }

    public void destroy() {
        if (ajxContext != null) {
            Ajx.getInstance().destroyContext(ajxContext);
            removeAllViews();
            ajxContext = null;
        }
    }
}
