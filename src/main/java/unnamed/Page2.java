package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Lifecycle contract for a page hosted by a PageNavigator instead of an Activity; onResult mirrors
 * onActivityResult but carries its data as a PageRequest.
 */
public interface Page2 {
	/**
	 * set PageNavigator and context so the page can get system service
	 * 
	 */
	void attach(PageNavigator pageNavigator, Context context, LayoutInflater inflater, Object viewContainer);
	
	/**
	 * page is asked to update their UI here
	 */
	void open(PageRequest pageRequest);
	
	/**
	 * page is asked to update their UI here
	 */
	void update(PageRequest pageRequest);

	/**
	 * page can release data
	 */
	void onDestroy();

	/**
	 * page can do something when show
	 */
	void onShow();

	/**
	 * page can do something when hide
	 */
	void onHide();
	
	/**
	 * page can do something when resume
	 */
	void onResume();
	
	/**
	 * page can do something when pause
	 */
	void onPause();

	/**
	 * onActivityResult for page
	 */
	void onResult(int requestCode, int resultCode, PageRequest data);

	View getView();
	
	int getLayoutId();
	
}
