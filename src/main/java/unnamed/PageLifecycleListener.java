/*
 * Callbacks for the start, resume, pause and stop stages of a page.
 */
package unnamed;

public interface PageLifecycleListener {

    void onPageStart();

    void onPageResume();

    void onPagePause();

    void onPageStop();

}
