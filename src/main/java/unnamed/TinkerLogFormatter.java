/*
 * Implements Tinker's logging interface by applying String.format to the message when minLevel
 * admits that level and arguments are present. The error-trace method also appends the stack trace
 * text to the message.
 */
package unnamed;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public final class TinkerLogFormatter implements TinkerLog.TinkerLogImp {

  // 0 = verbose, 1 = debug, 2 = info, 3 = warn, 4 = error
  private static int minLevel = 0;

  @Override public final void v(String tag, String msg, Object... objects) {
    // With minLevel at 0, every level passes its check. At 2, v and d would skip formatting. A
    // call with no extra arguments passes an empty array, not null, so formatting still runs.
    if (minLevel <= 0 && objects != null) {
      msg = String.format(msg, objects);
    }

  }

  @Override public final void i(String tag, String msg, Object... objects) {
    if (minLevel <= 2 && objects != null) {
      msg = String.format(msg, objects);
    }

  }

  @Override public final void w(String tag, String msg, Object... objects) {
    if (minLevel <= 3 && objects != null) {
      msg = String.format(msg, objects);
    }

  }

  @Override public final void d(String tag, String msg, Object... objects) {
    if (minLevel <= 1 && objects != null) {
      msg = String.format(msg, objects);
    }

  }

  @Override public final void e(String tag, String msg, Object... objects) {
    if (minLevel <= 4 && objects != null) {
      msg = String.format(msg, objects);
    }

  }

  @Override public final void printErrStackTrace(String tag, Throwable tr, String format,
      Object... objects) {
    if (objects != null) {
      format = String.format(format, objects);
    }

    // A null format becomes empty, so the appended trace is not preceded by the word null.
    if (format == null) {
      format = "";
    }

    // Two spaces separate the message from the trace text produced by Log.getStackTraceString.
    format += "  " + Log.getStackTraceString(tr);
  }
}
