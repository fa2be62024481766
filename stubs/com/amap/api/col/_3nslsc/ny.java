// Stand-in for a record of Amap's obfuscated SDK logging library (com.amap.api.col._3nslsc.ny): a tagged log line,
// a() for normal and b() for exception records.
package com.amap.api.col._3nslsc;

public final class ny {
    public final boolean error;
    public final String tag, content;

    private ny(boolean error, String tag, String content) { this.error = error; this.tag = tag; this.content = content; }

    public static ny a(String tag, String content) { return new ny(false, tag, content); }

    public static ny b(String tag, String content) { return new ny(true, tag, content); }
}
