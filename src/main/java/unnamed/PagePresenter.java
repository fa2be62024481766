/*
 * Base presenter with no-op lifecycle hooks that subclasses override selectively. It keeps the
 * page it was built with, reports the NORMAL page type and consumes no key presses.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class PagePresenter<Page extends PageView> implements PagePresenterApi {

	/**
	 * Set once by the constructor; subclasses use it to reach the page's views and state.
	 */
	protected Page page;

	public PagePresenter(Page page) {
		this.page = page;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {

	}

	@Override
	public void onResultData(int requestCode, int resultCode, PageParams data) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public int getPageType() {
		return PageDefine.Type.NORMAL;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// false means the key press is not consumed here, which leaves it to the caller.
		return false;
	}

}
