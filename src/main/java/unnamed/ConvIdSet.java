/*
 * Collects conversation ids into one string and puts the separator only between ids, so appending
 * a and then b gives a, the separator, b. toString returns the text built so far.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class ConvIdSet {
    private StringBuilder builder;

    private static String separator = "、";

    public ConvIdSet() {
        builder = new StringBuilder();
    }

    public final ConvIdSet append(String id) {
        if (builder.length() > 0) {
            builder.append(separator);
        }
        builder.append(id);
        return this;
    }

    @NonNull
    @Override
    public final String toString() {
        return builder.toString();
    }
}
