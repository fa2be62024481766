/*
 * Holds two static fields, a US-locale "yyyy-MM-dd" date format and a single-thread background
 * executor; init() does nothing.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AjxTaskUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    public static void init() {
    }
}
