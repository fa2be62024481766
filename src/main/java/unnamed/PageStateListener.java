/*
 * Callbacks for a page being entered and exited.
 */
package unnamed;

public interface PageStateListener {

    void onPageEnter();

    void onPageExit();

}
