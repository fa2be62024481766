/*
 * Routes an intent whose URI has a host to the internal handler first and falls back to the
 * external handler only if the internal one returns false. The static matchesScheme is a separate
 * check for hierarchical URIs whose scheme equals the configured one, compared case-sensitively.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class DefaultSchemeHandler implements SchemeHandler {
    private InternalSchemeHandler internalHandler;
    private ExternalSchemeHandler externalHandler;

    public static final String scheme = ServerConfigConstants.SchemeConstants.scheme;

    public DefaultSchemeHandler(Activity activity) {
        internalHandler = new InternalSchemeHandler(activity);
        externalHandler = new ExternalSchemeHandler(activity);
    }

    @Override
    public boolean handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return false;
        // An opaque URI such as "scheme:text" has no host, so neither handler sees it.
        if (TextUtils.isEmpty(data.getHost())) return false;
        if (internalHandler != null && internalHandler.handle(intent)) return true;
        return externalHandler.handle(intent);
    }

    public static boolean matchesScheme(Intent intent) {
        Uri uri = intent.getData();
        return uri != null && uri.isHierarchical() && TextUtils.equals(uri.getScheme(), scheme);
    }
}
