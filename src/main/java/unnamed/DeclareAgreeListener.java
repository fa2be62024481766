/*
 * Runs when the user agrees on the navigation declaration page. It records the agreement through
 * DriverOrderNavigator and starts the session with the stored session id and callback if the
 * navigator is not yet ready. Then it reports true to the navigator's declareCallback, if one is
 * set.
 */
package unnamed;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

final class DeclareAgreeListener implements NaviDeclarePage.AgreeListener {
    final DriverOrderNavigator navigator;
    final String sessionId;
    final JsFunctionCallback callback;
    DeclareAgreeListener(DriverOrderNavigator navigator, String sessionId, JsFunctionCallback callback) {
        this.navigator = navigator;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void onAgree() {
        DriverOrderNavigator.setNaviDeclareAgreed();
        if (!navigator.ready) {
            DriverOrderNavigator.startSession(this.navigator, this.sessionId, this.callback);
        }

        if (this.navigator.declareCallback != null) {
            this.navigator.declareCallback.callback(true);
        }
    }
}
