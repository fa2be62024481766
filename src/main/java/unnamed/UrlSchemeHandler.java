/*
 * Decides whether a WebView URL should be handed to another app. overrideUrl compares the URL's
 * prefix with scheme prefixes stored under "data" in the WebViewSchemeConfig preferences; when
 * none are stored it uses only the app scheme from serverkey. On a match it builds an Intent and
 * starts it from the top activity. isExternalScheme is a separate check that counts any non-empty
 * URL not starting with http, file or ftp as external.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * 重写WebView的URL拦截策略
 */
public class UrlSchemeHandler implements UrlOverrideHandler {
    private Set<String> schemes;
    private SharedPreferences preferences = PageDialogManager.getAppContext().getSharedPreferences("WebViewSchemeConfig", 0);

    @Override
    public final boolean overrideUrl(final WebView webView, String url) {
        boolean matched = false;
        if (!TextUtils.isEmpty(url)) {
            // The stored set is read once and cached; when nothing is stored the field stays null,
            // so the read repeats on later calls.
            if (this.schemes == null) {
                this.schemes = this.preferences.getStringSet("data", null);
            }
            Set<String> mAppSchemeSet = schemes;
            if (mAppSchemeSet == null) {
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.add(serverkey.getAppScheme());
                for (String scheme : hashSet) {
                    if (url.startsWith(scheme)) {
                        matched = true;
                        break;
                    }
                }
            } else {
                for (String scheme : mAppSchemeSet) {
                    if (url.startsWith(scheme)) {
                        matched = true;
                        break;
                    }
                }
            }
        }

        if (matched) {
            Intent intent;
            // Intent URIs are parsed, and their component and selector are cleared with BROWSABLE
            // added, so the target is resolved from the intent's action and data rather than from
            // a named class.
            if (url.startsWith("intent")) {
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                } catch (URISyntaxException e) {
                    // A malformed intent URI reports false even though a scheme matched.
                    return false;
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }

            try {
                final Activity topActivity = AMapAppGlobal.getTopActivity();
                // With no top activity nothing is started, yet the method still returns true.
                if (topActivity != null) {
                    topActivity.startActivity(intent);
                }
            } catch (Exception e2) {
                // If the start throws, for example because no app handles the intent, and the page
                // has no content yet, history is cleared one second later.
                if (webView.getContentHeight() <= 0) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            webView.clearHistory();
                        }
                    }, 1000);
                }
            }
        }

        return matched;
    }

    @Override
    public final boolean isExternalScheme(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("file") &&
                !url.startsWith("ftp")) {
            return true;
        }
        return false;
    }
}
