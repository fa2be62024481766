package unnamed;

import java.util.ArrayList;

/**
 * Owns the page stack: pages are opened by class, and later closed or replaced through their
 * PageRef.
 */
public interface PageNavigator {
	/**
	 * get page class
	 */
	Class<?> getPageClass();
	
	/**
	 * open page by class
	 */
	void openPage(Class<? extends Page2> pageClass, int requestCode, PageRequest data, PageEntry pageEntry);

	/**
	 * close page by pageRef
	 */
	void closePage(PageRef pageRef);
	/**
	 * replace page with old page ref
	 */
	void replacePage( PageRef pageRef, int requestCode, PageRequest data);

	/**
	 * get active page
	 */
	Page2 getCurrentPage();

	/**
	 * get page stack to layout all pages
	 */
	ArrayList<Page2> getPageStack();
}
