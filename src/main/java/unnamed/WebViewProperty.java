/*
 * Loads web content into the view from script: "src" loads a URL and remembers it for "reload",
 * while "doucment" loads an inline HTML string only when no src is active. The srcLoaded flag
 * gives src priority, and a null or empty src clears it along with the stored URL, so a later
 * document can load.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3WebView;

public final class WebViewProperty extends BaseProperty<Ajx3WebView> {

    private boolean srcLoaded = false;
    private String loadedUrl = null;

    public WebViewProperty(@NonNull final Ajx3WebView view,
                           @NonNull final IAjxContext context) {
        super(view, context);
    }

    @Override
    protected void updateAttribute(final String key, final Object value) {
        switch (key) {
            case "reload":
                // Reloads the last src URL and ignores its own value; with no URL stored it does
                // nothing.
                if (!TextUtils.isEmpty(loadedUrl)) {
                    mView.loadUrl(loadedUrl);
                }
                break;
            case "src":
                // A null or empty src falls through to clear the stored URL and flag; nothing is
                // called on the view, so the current page stays shown.
                if (value != null) {
                    String url = (String) value;
                    if (!TextUtils.isEmpty(url)) {
                        srcLoaded = true;
                        loadedUrl = url;
                        mView.loadUrl(url);
                        break;
                    }
                }
                loadedUrl =  null;
                srcLoaded = false;
                break;
            case "doucment":
                if (!srcLoaded && value != null) {
                    String doucment = (String) value;
                    if (!TextUtils.isEmpty(doucment)) {
                        // The HTML goes to loadData as base64 of its UTF-8 bytes on one line, so
                        // characters such as # or % need no escaping and non-ASCII text keeps its
                        // encoding.
                        mView.loadData(Base64.encodeToString(doucment.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                                "text/html; charset=UTF-8", "base64");
                    }
                }
                break;
            default:
                super.updateAttribute(key, value);
        }
    }
}
