/*
 * Collects key-value pairs in the order added and appends them, URL-encoded in the given charset,
 * to the url's query.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Appends encoded parameters to a url's query. */
public final class QueryBuilder {
    private final String url;
    private final List<KeyValue> params = new ArrayList<>();

    public QueryBuilder(String url) {
        this.url = url == null ? "" : url;
    }

    public QueryBuilder add(String key, String value) {
        // A null key is dropped; a null value becomes empty, giving "key=".
        if (key != null) params.add(new KeyValue(key, value == null ? "" : value));
        return this;
    }

    public String build(String charset) {
        StringBuilder sb = new StringBuilder(url);
        // '?' when the url has no query, no separator when it already ends in '?' or '&', else
        // '&'; example: "a?x=1" plus ("b", "c d") in UTF-8 builds "a?x=1&b=c+d".
        char sep = url.indexOf('?') < 0 ? '?' : url.endsWith("?") || url.endsWith("&") ? 0 : '&';
        for (KeyValue kv : params) {
            if (sep != 0) sb.append(sep);
            sep = '&';
            try {
                sb.append(URLEncoder.encode(kv.key, charset)).append('=').append(URLEncoder.encode(kv.value, charset));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name becomes IllegalArgumentException; with no pairs the url
                // comes back unchanged.
                throw new IllegalArgumentException(charset, e);
            }
        }
        return sb.toString();
    }
}
