package unnamed;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

final class AvClosure11 implements NaviDeclarePage.AgreeListener {
    final DriverOrderNavigator navigator;

    AvClosure11(DriverOrderNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onAgree() {
        if (this.navigator.declareCallback != null) {
            this.navigator.declareCallback.callback(true);
        }
    }
}
