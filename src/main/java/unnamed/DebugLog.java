/*
 * Writes debug and error lines to Android Log only while the static enabled flag is true. Each
 * line is tagged with the short class name of the caller, read from the current thread's stack. A
 * separate static field records a start time in nanoseconds.
 */
package unnamed;

import android.util.Log;

/**
 * 日志输出, 默认关闭.
* Class Name: DebugLog
 */
public final class DebugLog {

    public static boolean enabled = false;

    private static int minLevel = Log.VERBOSE;

    private static String simplifyClassName(StackTraceElement ste) {
        String className = ste.getClassName();
        // For "a.b.Foo" this keeps "Foo". A name with no dot gives lastIndexOf -1, so the
        // substring starts at 0 and keeps the whole name.
        className = className.substring(className.lastIndexOf(".") + 1);
        // A name longer than 23 characters becomes its first 20 characters plus "...", which is
        // exactly 23. This keeps tags within the 23-character limit Android places on log tags.
        if (className.length() > 23) {
            className = className.substring(0, 20) + "...";
        }
        return className;
    }

    public static void debug(final Object msg) {
        if (enabled) {
            println(Log.DEBUG, simplifyClassName(callerElement()), msg, null);
        }
    }

    public static void error(final Object msg, final Throwable t) {
        if (enabled) {
            println(Log.ERROR, simplifyClassName(callerElement()), msg, t);
        }
    }

    public static void error(final Object msg) {
        if (enabled) {
            println(Log.ERROR, simplifyClassName(callerElement()), msg, null);
        }
    }

    private static long startNanos = -1;

    public static void startTimer() {
        startNanos = System.nanoTime();
    }

    public static void startTimerIfEnabled() {
        if (enabled) {
            startTimer();
        }
    }

    private static void println(int level, String tag, Object msg, Throwable t) {
        if (!enabled) {
            return;
        }

        // minLevel is VERBOSE, the lowest level, so every level passes this check.
        if (level < minLevel) {
            return;
        }

        try {
            Log.isLoggable(tag, level);
            String message;
            if (t == null) {
                // A Throwable passed as the message gets its own stack trace appended.
                if (msg instanceof Throwable) {
                    message = msg + "\n" + Log.getStackTraceString((Throwable) msg);
                } else {
                    message = String.valueOf(msg);
                }
            } else {
                message = msg + "\n" + Log.getStackTraceString(t);
            }
            Log.println(level, tag, message);
        } catch (Throwable ignore) {
        }
    }

    private static StackTraceElement callerElement() {
        // The fixed index assumes callerElement is called directly from debug or error. Adding or
        // removing a wrapper layer shifts which frame is picked.
        return Thread.currentThread().getStackTrace()[4];
    }

}
