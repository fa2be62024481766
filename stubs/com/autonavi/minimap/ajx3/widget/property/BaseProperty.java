// Stands in for AutoNavi's AJX engine (not rebuilt): applies the attributes, sizes and styles a page sets on a
// node to the node's view; subclasses handle their own attributes in updateAttribute(key, value).
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

public class BaseProperty<V extends View> {
    public final V mView;
    public final IAjxContext mAjxContext;
    protected AjxDomNode mNode = new AjxDomNode(0, null);

    public BaseProperty(V view, IAjxContext context) {
        mView = view;
        mAjxContext = context;
    }

    public V getView() { return mView; }

    public IAjxContext getAjxContext() { return mAjxContext; }

    public AjxDomNode getNode() { return mNode; }

    public void setNode(AjxDomNode node) { mNode = node; }

    public String getTagName() { return mNode.getTagName(); }

    public long getNodeId() { return mNode.getId(); }

    /** Keeps the value on the node and, unless skipDynamicSetter, applies it to the view. */
    public void updateAttribute(String key, Object value, boolean skipDynamicSetter, boolean forceShouldSet,
                                boolean cacheAttr, boolean skipLayout) {
        mNode.setAttribute(key, value);
        if (!skipDynamicSetter) updateAttribute(key, value);
    }

    protected void updateAttribute(String key, Object value) {
    }

    public Object getAttribute(String key) { return mNode.getAttributeValue(key); }

    public void updateSize(String key, float value, boolean skipDynamicSetter, boolean forceShouldSet,
                           boolean cacheAttr, boolean skipLayout) {
        mNode.setSize(key, value);
        if (!skipLayout) notifyUpdateSize(key, value);
    }

    /** Lays the view out by a size in standard units. */
    protected void notifyUpdateSize(String key, float value) {
        int px = DimensionUtils.standardUnitToPixel(value);
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (key) {
            case "width": lp.width = px; break;
            case "height": lp.height = px; break;
            case "left": mView.setX(px); return;
            case "top": mView.setY(px); return;
            default: return;
        }
        mView.setLayoutParams(lp);
    }

    public void setStyle(int type, Object value) {
        mNode.setStyle(type, value);
        updateStyle(type, value, true);
    }

    protected void updateStyle(int type, Object value, boolean immediate) {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
