/*
 * Forwards each host lifecycle callback to the wrapped Ajx3Page after the superclass has handled
 * it, so the page sees events in the host's order. Visibility goes to one static listener shared
 * by every instance: show after resume, hide after stop, not on pause.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3Page;

public final class Ajx3PageLifecycle extends PagePresenter<Ajx3Page> {
    /** Notified when the page is shown or hidden. */
    public static PageListener listener;

    public Ajx3PageLifecycle(Ajx3Page ajx3Page) {
        super(ajx3Page);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Create and pause call static Ajx3Page methods rather than the wrapped instance.
        Ajx3Page.onPageCreate();
    }

    @Override
    public final void onResume() {
        super.onResume();
        page.onPageResume();
        if (listener != null) listener.onPageShow(page);
    }

    @Override
    public final void onPause() {
        super.onPause();

        Ajx3Page.onPagePause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        page.onPageStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        page.onPageStop();
        if (listener != null) listener.onPageHide(page);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        page.onPageDestroy();
    }

    @Override
    public final int getPageType() {
        // Pages declaring a custom type report CUSTOM; otherwise the superclass decides.
        if (page.hasCustomPageType()) {
            return PageType.Kind.CUSTOM;
        } else {
            return super.getPageType();
        }
    }

    @Override
    public final void onResultData(int resultCode, int requestCode, PageParams pageData) {
        super.onResultData(resultCode, requestCode, pageData);
        // The page gets requestCode first; resultCode is not passed on to it.
        page.onResult(requestCode, pageData);
    }
}
