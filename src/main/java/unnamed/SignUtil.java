/*
 * Joins key-value pairs into one string in key order, so the same pairs give the same string
 * whatever order they arrive in.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Joins request parameters for signing. */
public final class SignUtil {
    private SignUtil() {
    }

    /** "k1=v1&k2=v2…" sorted by key, the values encoded with the charset. */
    public static String joinPairs(List<KeyValue> pairs, String charset) {
        // Sorting a copy leaves the caller's list in its own order.
        List<KeyValue> sorted = new ArrayList<>(pairs);
        Collections.sort(sorted, (a, b) -> a.key.compareTo(b.key));
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : sorted) {
            if (sb.length() > 0) sb.append('&');
            try {
                // Only values are encoded; for example, pairs b="x y" and a="1" give a=1&b=x+y.
                sb.append(kv.key).append('=').append(URLEncoder.encode(kv.value, charset));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(charset, e);
            }
        }
        return sb.toString();
    }
}
