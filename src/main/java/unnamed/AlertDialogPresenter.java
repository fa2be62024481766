/*
 * Presenter that drives an alert dialog page through the page lifecycle. On start and on
 * configuration changes it refreshes the page's show controller, and key presses go to the page's
 * scroll view as well as to the base presenter. On destroy it releases the builder's destroy
 * callback and detaches the three button listeners.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.KeyEvent;

import com.valdevia.pages.dialog.NodeAlertDialogPage;

public final class AlertDialogPresenter extends PagePresenter<NodeAlertDialogPage> {

	public AlertDialogPresenter(NodeAlertDialogPage page) {
		super(page);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (page.getContentView() != null) {
			// Reset to -1 before the refresh and decor updates below, and only once the content
			// view exists.
			page.cachedOrientation = -1;
			page.refreshShowController();
			page.updateDecorView();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = page.scrollView != null && page.scrollView.executeKeyEvent(event);
		// Kept as its own statement, so the base handler is called even when the scroll view
		// already consumed the key; the two results are then ORed.
		boolean superHandled = super.onKeyDown(keyCode, event);
		return handled || superHandled;
	}

	@Override
	public final void onStart() {
		page.refreshShowController();
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		// Each step is null-checked, since the builder, its callback or any of the buttons may be
		// absent.
		if (page.builder != null && page.builder.destroyCallback != null) {
			page.builder.destroyCallback.release();
		}
		if (page.firstButton != null) {
			page.firstButton.setOnClickListener(null);
		}
		if (page.secondButton != null) {
			page.secondButton.setOnClickListener(null);
		}
		if (page.thirdButton != null) {
			page.thirdButton.setOnClickListener(null);
		}
		super.onDestroy();
	}

	@Override
	public final int getPageType() {
		int t = super.getPageType();
		// PagePresenter's own getPageType returns NORMAL, so as shown it is the page's own type
		// that comes back.
		return (t == 0 || t == PageDefine.Type.NORMAL) ? page.getPageType() : t;
	}
}
