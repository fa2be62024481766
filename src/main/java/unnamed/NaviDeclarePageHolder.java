/*
 * Binds a NaviDeclarePage to PagePresenter by passing it to the superclass constructor.
 */
package unnamed;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

public final class NaviDeclarePageHolder extends PagePresenter<NaviDeclarePage> {
    public NaviDeclarePageHolder(NaviDeclarePage page) {
        super(page);
    }
}
