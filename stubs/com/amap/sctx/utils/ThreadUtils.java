// Stand-in for the SCTX SDK helper com.amap.sctx.utils.ThreadUtils: the SDK's background threads.
package com.amap.sctx.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sctx");
        t.setDaemon(true);
        return t;
    });

    public static ThreadUtils getInstance() { return INSTANCE; }

    public static ExecutorService getExecutor() { return EXECUTOR; }

    public void execute(Runnable r) { EXECUTOR.execute(r); }
}
