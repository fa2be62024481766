// Stands in for AutoNavi's AJX engine (not rebuilt): a node of a page's DOM, with its attributes, styles and
// size (in standard units).
package com.autonavi.minimap.ajx3.dom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AjxDomNode {
    private final long id;
    private final String tagName;
    private AjxDomNode parent;
    private final List<AjxDomNode> children = new ArrayList<>();
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<Integer, Object> styles = new HashMap<>();
    private final Map<String, Float> sizes = new HashMap<>();

    public AjxDomNode(long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public long getId() { return id; }

    public String getTagName() { return tagName; }

    public AjxDomNode getParent() { return parent; }

    public List<AjxDomNode> getChildren() { return children; }

    public void appendChild(AjxDomNode child) {
        child.parent = this;
        children.add(child);
    }

    public Set<String> getAttributeKeys() { return attributes.keySet(); }

    public Object getAttributeValue(String key) { return attributes.get(key); }

    public void setAttribute(String key, Object value) { attributes.put(key, value); }

    /** The value of a style; the state (normal, pressed, ...) is not kept apart. */
    public Object getStyleValue(int type, int state) { return styles.get(type); }

    public void setStyle(int type, Object value) { styles.put(type, value); }

    public float getSize(String key) {
        Float f = sizes.get(key);
        return f == null ? 0f : f;
    }

    public void setSize(String key, float value) { sizes.put(key, value); }

    public float getWidth() { return getSize("width"); }

    public float getHeight() { return getSize("height"); }
}
