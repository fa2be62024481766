// Stands in for AutoNavi's AJX engine (not rebuilt): the DOM node of a container ("div").
package com.autonavi.minimap.ajx3.dom.ajxnode;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;

public class AjxContainerDomNode extends AjxDomNode {
    public AjxContainerDomNode(long id, String tagName) {
        super(id, tagName);
    }
}
