/*
 * Callback pair that is notified when an Ajx3 page is shown or hidden.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3Page;

public interface PageListener {
    void onPageShow(Ajx3Page page);
    void onPageHide(Ajx3Page page);
}
