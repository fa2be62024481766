/*
 * Tracks one page's visibility and forwards show and hide to its AjxView. The private constructor
 * registers a state listener, which marks the page restored on enter and notifies Ajx3Page, and a
 * lifecycle listener that sets hidden on pause and clears it on resume. onShow uses firstShow and
 * restored to tell the AjxView whether this is a reshow. release unregisters both listeners.
 */
package unnamed;

import com.autonavi.minimap.ajx3.widget.AjxView;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

public final class PageLifecycle {
    boolean hidden = false;
    public boolean firstShow = true;
    protected boolean restored = false;
    protected boolean reshow = false;
    AbstractBasePage page;
    private AjxView ajxView;
    public Object pendingData;

    private PageLifecycle(AbstractBasePage page) {
        this.page = page;
        PageStateListener errorProofStateListener = new PageStateListener() {
            @Override
            public final void onPageEnter() {
                PageLifecycle.this.restored = true;
                if (PageLifecycle.this.page instanceof Ajx3Page) {
                    Ajx3Page.onPageStateEnter();
                }
            }

            @Override
            public final void onPageExit() {
                if (PageLifecycle.this.page instanceof Ajx3Page) {
                    Ajx3Page.onPageStateExit();
                }
            }
        };
        PageDialogManager.registerPageStateListener(page, errorProofStateListener);
        PageDialogManager.registerPageLifecycleListener(this.page, new PageLifecycleListener() {
            @Override
            public final void onPageStart() {
            }

            @Override
            public final void onPageResume() {
                PageLifecycle.this.hidden = false;
            }

            @Override
            public final void onPagePause() {
                PageLifecycle.this.hidden = true;
            }

            @Override
            public final void onPageStop() {
            }
        });
    }

    public PageLifecycle(AbstractBasePage page, AjxView ajxView) {
        this(page);
        this.ajxView = ajxView;
    }

    public final void onShow() {
        // The first show, and the first show after a page enter, count as fresh; any other show is
        // a reshow. For example, the first onShow passes reshow=false, and a second one with no
        // enter in between passes true.
        if (this.firstShow) {
            this.firstShow = false;
            this.reshow = false;
        } else if (this.restored) {
            this.restored = false;
            this.reshow = false;
        } else {
            this.reshow = true;
        }
        if (this.ajxView != null) {
            this.ajxView.pageShow(this.reshow, this.pendingData);
            // Cleared after delivery so the same data is not passed again; with no AjxView the
            // data stays pending.
            this.pendingData = null;
        }
    }

    public final void onHide() {
        boolean wasHidden = this.hidden;
        if (this.ajxView != null) {
            // Tells the view whether a pause had already fired before this hide.
            this.ajxView.pageHide(wasHidden);
        }
    }

    public final void release() {
        PageDialogManager.unregisterPageStateListener(this.page);
        PageDialogManager.unregisterPageLifecycleListener(this.page);
    }
}
