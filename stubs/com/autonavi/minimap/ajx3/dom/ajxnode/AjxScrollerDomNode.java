// Stands in for AutoNavi's AJX engine (not rebuilt): a "scroller" node keeps its children in its scroller data.
package com.autonavi.minimap.ajx3.dom.ajxnode;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;

import java.util.List;

public class AjxScrollerDomNode extends AjxDomNode {
    public static final class ScrollerData {
        private final List<AjxDomNode> children;

        ScrollerData(List<AjxDomNode> children) { this.children = children; }

        public List<AjxDomNode> getChildren() { return children; }
    }

    private final ScrollerData data = new ScrollerData(super.getChildren());

    public AjxScrollerDomNode(long id, String tagName) {
        super(id, tagName);
    }

    @Override
    public List<AjxDomNode> getChildren() { return null; }

    public ScrollerData getScrollerData() { return data; }
}
