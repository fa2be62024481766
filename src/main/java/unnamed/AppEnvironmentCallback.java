/*
 * Implements Callback with empty success and error handlers, so any result or error passed to it
 * is dropped.
 */
package unnamed;

import com.autonavi.common.Callback;

public final class AppEnvironmentCallback implements Callback<Object> {

    AppEnvironmentCallback() {
    }

    @Override
    public final void callback(Object o) {

    }

    @Override
    public final void error(Throwable throwable, boolean b) {

    }
}
