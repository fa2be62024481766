// Stand-in for the log writer of Amap's obfuscated SDK logging library (com.amap.api.col._3nslsc.nz), one per tag:
// keeps its switches and the records it accepts; a() flushes them to logcat (when writing is on), b() drops them.
package com.amap.api.col._3nslsc;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class nz {
    private static final Map<String, nz> WRITERS = new HashMap<>();
    public final String tag;
    public final List<ny> records = new ArrayList<>();
    public boolean able = true, mobile, write, upload;
    public List<String> filter;

    private nz(String tag) { this.tag = tag; }

    public static synchronized nz a(String tag) {
        nz w = WRITERS.get(tag);
        if (w == null) WRITERS.put(tag, w = new nz(tag));
        return w;
    }

    public void a(Context context) { }

    public void a(Context context, boolean able, boolean mobile, boolean write, boolean upload, List<String> filter) { a(able, mobile, write, upload, filter); }

    public synchronized void a(boolean able, boolean mobile, boolean write, boolean upload, List<String> filter) {
        this.able = able; this.mobile = mobile; this.write = write; this.upload = upload; this.filter = filter;
    }

    public void a(boolean upload) { this.upload = upload; }

    /** Keeps the record unless logging is off or its tag is filtered out. */
    public synchronized void a(ny record) {
        if (record != null && able && (filter == null || !filter.contains(record.tag))) records.add(record);
    }

    public synchronized void a() {
        if (write) for (ny r : records) Log.println(r.error ? Log.ERROR : Log.INFO, tag, r.tag + " " + r.content);
        records.clear();
    }

    public synchronized void b() { records.clear(); }
}
