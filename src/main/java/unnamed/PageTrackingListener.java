/*
 * Reports Ajx3 page visibility to analytics through PageTracker.sendEvent, and only while the
 * tracker it was given has enabled set. Each show sends AppViewScreen with pgt "1" and pgl "1",
 * and each hide sends the same with pgl "2". The first show after launch also sends an AppStart
 * event.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.app.MapApplication;

import java.util.Map;

public final class PageTrackingListener implements PageListener {
    /**
     * Read only for its enabled flag. Events go out through the static sendEvent.
     */
    final PageTracker tracker;

    public PageTrackingListener(PageTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onPageShow(Ajx3Page page) {
        if (this.tracker.enabled) {
            new StringBuilder("onPageShow:").append(page.getUrl());
            // The launch flag is cleared once AppStart is sent, so only the first page shown after
            // it is set adds the start event. In that event, rss is "0" and fst is "1" on a first
            // install.
            if (MapApplication.isLaunchStartApp) {
                Map<String, String> eventAttributes = new ArrayMap<>();
                eventAttributes.put("rss", "0");
                eventAttributes.put("fst", AppInstallInfo.isFirstInstall() ? "1" : "0");
                PageTracker.sendEvent(PageTracker.PageEvent.AppStart.name(), eventAttributes);
                MapApplication.isLaunchStartApp = false;
            }
            Map<String, String> eventAttributes = new ArrayMap<>();
            eventAttributes.put("pgi", page.getUrl());
            eventAttributes.put("pgt", "1");
            eventAttributes.put("pgl", "1");
            PageTracker.sendEvent(PageTracker.PageEvent.AppViewScreen.name(), eventAttributes);
        }
    }

    @Override
    public final void onPageHide(Ajx3Page page) {
        if (this.tracker.enabled) {
            Map<String, String> eventAttributes = new ArrayMap<>();
            eventAttributes.put("pgi", page.getUrl());
            eventAttributes.put("pgt", "1");
            eventAttributes.put("pgl", "2");
            PageTracker.sendEvent(PageTracker.PageEvent.AppViewScreen.name(), eventAttributes);
        }
    }
}
