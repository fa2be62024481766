// Stands in for AutoNavi's AJX engine (not rebuilt): a list cell node and the view it was last drawn with.
package com.autonavi.minimap.ajx3.dom.ajxnode;

import android.view.View;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;

public class AjxListCell extends AjxDomNode {
    private View tempView;

    public AjxListCell(long id, String tagName) {
        super(id, tagName);
    }

    public View getTempView() { return tempView; }

    public void setTempView(View view) { tempView = view; }
}
