/*
 * Removes the query part of a URL.
 */
package unnamed;

import android.text.TextUtils;

public final class UrlUtil {

        public static String stripQuery(String url) {
        if (!TextUtils.isEmpty(url)) {
            int Index = url.indexOf('?');
            if (Index > 0) {
                url = url.substring(0, Index);
            }
        }

        return url;
    }

}
