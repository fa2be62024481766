/*
 * Sends analytics events when pages are shown or hidden, and inspects DOM nodes for their text and
 * kind. The page methods build a small attribute map and pass it to sendEvent. In that map, pgi is
 * the page URL, pgt the page kind, and pgl is "1" for show or "2" for hide. sendEvent turns the
 * map into JSON and logs it through Analytics under "native". The enabled flag gates the page
 * methods here and in PageTrackingListener. One shared instance is reached through getInstance.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.valdevia.pages.webivew.page.WebViewPage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class PageTracker {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Checked by both page methods here and by PageTrackingListener. Setting it to false stops all
     * page events from either path.
     */
    public boolean enabled = true;

    /**
     * The constant names themselves are the event ids passed to sendEvent, via name().
     */
    public enum PageEvent {
        AppViewScreen,
        AppClick,
        AppStart,
        AppEnd;
    }

    /**
     * Integer codes returned by getNodeType.
     */
    static final class NodeType {
        public static final int CELL = 4;
        public static final int INPUT = 3;
        public static final int SWITCH = 2;
        public static final int UNKNOWN = 1;
        private static final int[] VALUES = new int[]{UNKNOWN, SWITCH, INPUT, CELL};

        protected NodeType() {
        }
    }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialisation makes that happen once.
     */
    static final class SingletonHolder {
        private static final PageTracker INSTANCE = new PageTracker();
    }

    public static PageTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static boolean isAutotrackEnabled() {
        // Autotrack is on when the cloud config value "autotrackDisable" is 0 or absent, since the
        // default is 0. Any other number turns it off.
        return new PreferenceStore(PreferenceStore.AppConfigKey.APP_Cloud_Config).getInt("autotrackDisable", 0) == 0;
    }

    public static void sendEvent(String eventId, Map<String, String> propertiesMap) {
        // Every exception, including one from a null map, is caught and printed here, so callers
        // never see a failure.
        try {
            JSONObject properties = new JSONObject();
            for (String key : propertiesMap.keySet()) {
                properties.put(key, (String) propertiesMap.get(key));
            }
            Analytics.logEvent("native", eventId, properties.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects text depth-first, adding a comma after each piece. A child with empty text is
     * searched through its own children instead. A node with no children contributes its own text.
     * For example, children label "A" and img "b.png" give "A,b.png,". A lone "," is turned into
     * "".
     */
    public final String getChildrenText(AjxDomNode node) {
        StringBuilder nodeTxt = new StringBuilder();
        List<AjxDomNode> childNodes = node.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            for (AjxDomNode actNode : childNodes) {
                String nodeText = getNodeText(actNode);
                if (!"".equals(nodeText)) {
                    nodeTxt.append(nodeText).append(",");
                } else {
                    nodeTxt.append(getChildrenText(actNode));
                }
            }
        } else {
            nodeTxt.append(getNodeText(node)).append(",");
        }
        return nodeTxt.toString().equals(",") ? "" : nodeTxt.toString();
    }

    private static String getNodeText(AjxDomNode node) {
        String txt = "";
        String tag = node.getTagName();
        // For a list cell, a "text" attribute takes priority over the tag-based lookup below.
        if (node instanceof AjxListCell) {
            for (String key : node.getAttributeKeys()) {
                if (key.equals("text")) {
                    return (String) node.getAttributeValue(key);
                }
            }
        }

        if (TextUtils.isEmpty(tag)) {
            return txt;
        }
        // Which attribute counts as text depends on the tag: text for label and richtext, src for
        // img, placeholder for input and textarea. Any other tag yields "".
        switch (node.getTagName()) {
            case "label":
            case "richtext": {
                txt = (String) node.getAttributeValue("text");
                break;
            }
            case "img": {
                txt = (String) node.getAttributeValue("src");
                break;
            }
            case "input":
            case "textarea": {
                txt = (String) node.getAttributeValue("placeholder");
                break;
            }
            default:
                break;
        }
        return txt;
    }

    public static AjxDomNode getNode2(View view) {
        // Only a ViewExtension that has a property leads to a node. Every other view gives null.
        if ((view instanceof ViewExtension)) {
            ViewExtension extension = (ViewExtension) view;
            if (extension.getProperty() != null) {
                return extension.getProperty().getNode();
            }
        }
        return null;
    }

    public static String getJsPath2(View view) {
        if ((view instanceof ViewExtension)) {
            ViewExtension extension = (ViewExtension) view;
            if (extension.getProperty() != null) {
                return extension.getProperty().getAjxContext().getJsPath();
            }
        }
        return null;
    }

    public final void onPageShow(WebViewPage page, String reason) {
        // pgt "2" marks a web page, while PageTrackingListener uses "1" for Ajx3 pages. A reason
        // of "1" sends AppStart, and any other reason sends AppViewScreen.
        if (this.enabled) {
            Map<String, String> eventAttributes = new ArrayMap<>();
            eventAttributes.put("pgi", page.pageInfo.getUrl());
            eventAttributes.put("pgt", "2");
            eventAttributes.put("pgl", "1");
            sendEvent(reason.equals("1") ? PageEvent.AppStart.name() : PageEvent.AppViewScreen.name(), eventAttributes);

            new StringBuilder()
                    .append("onPageShow:")
                    .append(page.pageInfo.getUrl())
                    .append("contentViewL ").append(getJsPath2(page.contentView))
                    .append("reason: ").append(reason);
        }
    }

    public final void onPageHide(WebViewPage page, String reason) {
        // A reason of "1" sends AppEnd, and any other reason sends AppViewScreen with pgl "2".
        if (this.enabled) {
            Map<String, String> eventAttributes = new ArrayMap<>();
            eventAttributes.put("pgi", page.pageInfo.getUrl());
            eventAttributes.put("pgt", "2");
            eventAttributes.put("pgl", "2");
            sendEvent(reason.equals("1") ? PageEvent.AppEnd.name() : PageEvent.AppViewScreen.name(), eventAttributes);

            new StringBuilder()
                    .append("onPageHide:")
                    .append(page.pageInfo.getUrl())
                    .append("reson: ").append(reason);
        }
    }

    public static int getNodeType(AjxDomNode node) {
        String tag = node.getTagName();
        // List cells count as "cell" whatever their tag. For example, a plain node tagged
        // "switchx" returns SWITCH (2).
        if (node instanceof AjxListCell) {
            tag = "cell";
        }
        if (TextUtils.isEmpty(tag)) {
            return NodeType.UNKNOWN;
        }
        switch (tag) {
            case "input":
                return NodeType.INPUT;
            case "switchx":
                return NodeType.SWITCH;
            case "cell":
                return NodeType.CELL;
            default:
                return NodeType.UNKNOWN;
        }
    }
}
