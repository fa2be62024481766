/*
 * Contract for a container of a page's title and content views, covering showing state, back
 * handling, animation settings, page membership and teardown.
 */
package unnamed;

import android.view.View;

interface PageContainer {

    void destroy();

    View getTitleView();

    View getContentView();

    boolean containsPage(PageTarget target);

    void clearContent();

    void onBackPressed();

    void setAnimated(boolean animated, boolean immediate);

    boolean isShowing();

}
