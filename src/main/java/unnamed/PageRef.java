/*
 * Holds a page, and a view slot, through weak references so this holder does not keep them alive;
 * both getters return null when unset or already collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class PageRef {
	private WeakReference<Page2> pageRef;
	private WeakReference<View> viewRef;
	public PageRef(Page2 page){
		if (page != null) {
			pageRef = new WeakReference<>(page);
		} else {
			pageRef = null;
		}
	}
	public final Page2 getPage() {
		return pageRef != null ? pageRef.get() : null;
	}

	public final View getView() {
		return viewRef != null ? viewRef.get() : null;
	}
	@Override
	public final String toString() {
		return super.toString();
	}
}
