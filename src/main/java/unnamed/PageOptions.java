/*
 * Declares what a page asks of its options: title info and text, title and progress visibility,
 * closeability, immersive mode and a listener.
 */
package unnamed;

import android.support.annotation.CheckResult;

public interface PageOptions extends PagePresenterApi<PageOptionsListener> {
    interface TitleInfo {
        @CheckResult boolean isVisible();

        String getText();
    }

    TitleInfo getTitleInfo();
    boolean isCloseable();
    boolean isShowTitle();
    boolean isShowProgress();
    String getTitle();
    void setListener(PageOptionsListener listener);
    boolean isImmersive();
}
