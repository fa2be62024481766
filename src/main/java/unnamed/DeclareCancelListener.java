/*
 * An agree listener that only reports true to the navigator's declareCallback when one is set, and
 * neither records agreement nor starts a session.
 */
package unnamed;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

final class DeclareCancelListener implements NaviDeclarePage.AgreeListener {
    final DriverOrderNavigator navigator;

    DeclareCancelListener(DriverOrderNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onAgree() {
        if (this.navigator.declareCallback != null) {
            this.navigator.declareCallback.callback(true);
        }
    }
}
