// Stand-in for AutoNavi's common Callback: the result or the error of an asynchronous task.
package com.autonavi.common;

public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean callbackOnMain);

    /** A running task that can be cancelled. */
    interface Cancelable {
        void cancel();
    }
}
