// Stands in for AutoNavi's main-thread executor (com.autonavi.utils.os): runs a task on the main looper.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public final class UiExecutor {
    private UiExecutor() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
