/*
 * Builds a slash-separated path that locates a DOM node, by recursing from the node up through its
 * parents. A node with an "id" attribute ends the recursion at once with "/@id:<value>". Otherwise
 * each level appends "/<tag>_<position>" to its parent's path, where position is the node's
 * 1-based place among its siblings. An empty string means the node could not be placed.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxContainerDomNode;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxScrollerDomNode;
import com.autonavi.minimap.ajx3.widget.view.Container;

import java.util.List;

public final class NodePathHelper {
    public static String getNodePath(AjxDomNode node) {
        if (node == null) {
            return "";
        }
        // An id anchors the path, so ancestors above the nearest node with an id never appear in
        // the result.
        for (String key : node.getAttributeKeys()) {
            if (key.equals("id")) {
                return "/@id:" + node.getAttributeValue(key);
            }
        }
        if (node.getParent() != null) {
            List<AjxDomNode> brotherNodes = node.getParent().getChildren();
            // A scroller parent may report no children of its own, so its scroller data is
            // searched for the siblings instead.
            if (brotherNodes == null && !TextUtils.isEmpty(node.getParent().getTagName()) && TextUtils.equals("scroller", node.getParent().getTagName())) {
                brotherNodes = ((AjxScrollerDomNode) node.getParent()).getScrollerData().getChildren();
            }
            if (brotherNodes != null) {
                // The position is 1-based and counts siblings of every tag. For example, the third
                // child with tag "View" under a parent whose path is "/@id:list" yields
                // "/@id:list/view_3".
                int i = 1;
                for (AjxDomNode brotherNode : brotherNodes) {
                    if (brotherNode.equals(node)) {
                        String nodeName = node.getTagName() != null ? node.getTagName().toLowerCase() : "";
                        // Container nodes keep their tag's original case, while every other tag is
                        // lowercased.
                        if (node instanceof AjxContainerDomNode) {
                            nodeName = node.getTagName();
                        }
                        if (!(node instanceof AjxListCell)) {
                            return new StringBuilder(getNodePath(node.getParent())).append("/").append(nodeName).append("_").append(i).toString();
                        }
                        View view = ((AjxListCell) node).getTempView();
                        return view instanceof Container ? new StringBuilder(getNodePath(node.getParent())).append("/").append(((Container) view).getProperty().getTagName()).append("_").append(i).toString() : new StringBuilder(getNodePath(node.getParent())).append("/").append(nodeName).append("_").append(i).toString();
                    }
                    i++;
                }
                // If the node is missing from its parent's child list, the whole path becomes "",
                // whatever the parent's path would have been.
                return "";
            }
            return "";
        } else if (!(node instanceof AjxListCell)) {
            return "";
        }
        // A list cell without a parent is named by the tag of its temporary view, and only when
        // that view is a Container.
        View view = ((AjxListCell) node).getTempView();
        return view instanceof Container ? "/" + ((Container) view).getProperty().getTagName() : "";
    }
}
