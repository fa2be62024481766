package unnamed;

import android.webkit.WebView;

import com.autonavi.common.ISingletonService;

/** Decides which URLs a WebView hands to other apps (UrlSchemeHandler). */
public interface UrlOverrideHandler extends ISingletonService {
    boolean overrideUrl(WebView webView, String url);

    /**
     * Whether url is sent to another app; "tel:1" is.
     */
    boolean isExternalScheme(String url);
}
