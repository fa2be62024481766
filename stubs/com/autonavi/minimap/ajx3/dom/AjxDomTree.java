// Stands in for AutoNavi's AJX engine (not rebuilt): a page's DOM. As the page's script would, createView makes
// a node of a registered tag, its view and property, and applies the given attributes to the property.
package com.autonavi.minimap.ajx3.dom;

import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxContainerDomNode;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxScrollerDomNode;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.AjxViewSizeProvider;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.Container;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjxDomTree {
    private final IAjxContext context;
    private final AjxView rootView;
    private final Map<Long, BaseProperty<?>> properties = new LinkedHashMap<>();
    private long lastId;

    public AjxDomTree(IAjxContext context, AjxView rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public AjxView getRootView() { return rootView; }

    /** The node id of a view the page made, or 0. */
    public long getNodeId(View view) {
        for (Map.Entry<Long, BaseProperty<?>> e : properties.entrySet()) {
            if (e.getValue().getView() == view) return e.getKey();
        }
        return 0;
    }

    public BaseProperty<?> getProperty(long nodeId) { return properties.get(nodeId); }

    /**
     * Makes a node of the tag under parent (null: the root view), its view and property; attributes are
     * key/value pairs; "width", "height", "left", "top" with numbers are sizes in standard units.
     */
    public BaseProperty<?> createView(String tag, AjxDomNode parent, Object... attributes) throws Exception {
        Class<?>[] classes = "div".equals(tag) && Ajx.getInstance().getViewClasses(tag) == null
                ? new Class<?>[]{Container.class, null} : Ajx.getInstance().getViewClasses(tag);
        if (classes == null) throw new IllegalArgumentException("no view registered for " + tag);
        View view = (View) construct(classes[0], context);
        BaseProperty<?> property = view instanceof ViewExtension ? ((ViewExtension) view).getProperty()
                : (BaseProperty<?>) construct(classes[1], view, context);
        long id = ++lastId;
        AjxDomNode node = "scroller".equals(tag) ? new AjxScrollerDomNode(id, tag) : "cell".equals(tag)
                ? new AjxListCell(id, tag) : view instanceof ViewGroup ? new AjxContainerDomNode(id, tag) : new AjxDomNode(id, tag);
        if (parent != null) parent.appendChild(node);
        property.setNode(node);
        properties.put(id, property);
        Map<String, Object> attrs = new LinkedHashMap<>();
        for (int i = 0; i + 1 < attributes.length; i += 2) attrs.put((String) attributes[i], attributes[i + 1]);
        if (!attrs.containsKey("width") && !attrs.containsKey("height") && AjxViewSizeProvider.provider != null) {
            Object model = attrs.get("model");
            float[] size = AjxViewSizeProvider.provider.requestViewSize(tag, model instanceof String ? (String) model : null);
            if (size != null && size[0] > 0) {
                node.setSize("width", size[0]);
                node.setSize("height", size[1]);
            }
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(size(node.getWidth()), size(node.getHeight())));
        BaseProperty<?> parentProperty = parent == null ? null : properties.get(parent.getId());
        View parentView = parentProperty == null ? rootView : parentProperty.getView();
        if (parentView instanceof ViewGroup) ((ViewGroup) parentView).addView(view);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                property.onLayout(l != ol || t != ot || r != or || b != ob, l, t, r, b));
        for (Map.Entry<String, Object> e : attrs.entrySet()) {
            String k = e.getKey();
            if (e.getValue() instanceof Number && ("width".equals(k) || "height".equals(k) || "left".equals(k) || "top".equals(k))) {
                property.updateSize(k, ((Number) e.getValue()).floatValue(), false, false, false, false);
            } else {
                property.updateAttribute(k, e.getValue(), false, false, false, false);
            }
        }
        return property;
    }

    private static int size(float standardUnits) {
        return standardUnits > 0 ? DimensionUtils.standardUnitToPixel(standardUnits) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static Object construct(Class<?> cls, Object... args) throws Exception {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == args.length) {
                boolean ok = true;
                for (int i = 0; i < p.length; i++) ok &= p[i].isInstance(args[i]);
                if (ok) return c.newInstance(args);
            }
        }
        if (args.length == 1) return cls.getConstructor(android.content.Context.class).newInstance(((IAjxContext) args[0]).getNativeContext());
        throw new IllegalArgumentException("no constructor of " + cls.getName() + " takes the view and IAjxContext");
    }
}
