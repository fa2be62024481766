/*
 * Keeps the live pages in order together with the PageEntry each was opened with, and drives every
 * page's lifecycle calls as pages come and go. openPage creates and attaches a page, lets it open,
 * then stacks it and starts the slide; closePage unstacks a page and, when it was the top, shows
 * the one beneath again. The resumed flag mirrors the host's onResume and onPause, so a page is
 * resumed only while the host is, and the page covered by a new one is paused. backWithResult
 * hands over the result before it calls closePage.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The stack of pages in the host activity's page container, top last. A page slides in over the one below,
 * which is hidden (onHide) once the slide ends; a page whose presenter reports FINISHED has closed itself and is
 * not stacked. A page that goes back hands its result to the page that opened it.
 */
public final class PageStack implements PageNavigator {
    public final PageRouter router;
    private final Activity activity;
    private final ViewGroup container;
    private final TransitionRunner transitions;
    private final AnimationProvider animations = new SlideAnimations();
    private final ArrayList<Page2> items = new ArrayList<>();
    /**
     * Only pages opened with a non-null entry have one here; closePage and onDestroy drop the
     * entries, so a closed page leaves nothing behind.
     */
    private final HashMap<Page2, PageEntry> openers = new HashMap<>();
    /**
     * True between the host's onResume and onPause; every onResume and onPause sent to a page on
     * open or close checks it first.
     */
    private boolean resumed;

    PageStack(PageRouter router, Activity activity, ViewGroup container) {
        this.router = router;
        this.activity = activity;
        this.container = container;
        this.transitions = new TransitionRunner(container);
    }

    @Override
    public Class<?> getPageClass() {
        // Null when the stack is empty, when the top is not a PageItemImpl, or when it has no
        // inner page.
        Page2 top = getCurrentPage();
        return top instanceof PageItemImpl && ((PageItemImpl) top).page != null ? ((PageItemImpl) top).page.getClass() : null;
    }

    public Class<?> getCurrentPageClass() {
        return getPageClass();
    }

    @Override
    public Page2 getCurrentPage() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public ArrayList<Page2> getPageStack() {
        // A copy, so PageRouter can close pages while it walks the list it was given.
        return new ArrayList<>(items);
    }

    @Override
    public void openPage(Class<? extends Page2> pageClass, int requestCode, PageRequest data, PageEntry pageEntry) {
        final Page2 item;
        try {
            // Needs a public no-argument constructor; a failure surfaces as
            // IllegalArgumentException.
            item = pageClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open " + pageClass, e);
        }
        data.requestCode = requestCode;
        item.attach(this, activity, LayoutInflater.from(activity), container);
        item.open(data);
        // A page whose presenter reports FINISHED right after open is destroyed at once: it is
        // never stacked, and the page below is not paused.
        if (item instanceof PageItemImpl && ((PageItemImpl) item).page.presenter.getPageType() == PageType.Value.FINISHED) {
            item.onDestroy();
            return;
        }
        // Read before the add, so this is the page being covered; null when the stack was empty,
        // and then no exiting view is animated.
        final Page2 below = getCurrentPage();
        items.add(item);
        if (pageEntry != null) {
            openers.put(item, pageEntry);
        }
        if (below != null && resumed) {
            below.onPause();
        }
        ArrayList<View> exiting = below == null ? null : new ArrayList<>(Collections.singletonList(below.getView()));
        transitions.applyEnter(new TransitionRunner.EnterState(null, animations, exiting,
                new ArrayList<>(Collections.singletonList(item.getView())), new Runnable() {
            @Override
            public void run() {
                // The slide can end after the stack has changed, so the covered page is hidden
                // only if it is still stacked and still not on top; closing the new page mid-slide
                // therefore leaves the page brought back visible.
                if (below != null && items.contains(below) && getCurrentPage() != below) {
                    below.onHide();
                }
            }
        }));
        // onShow runs as soon as the transition starts, not when it ends.
        item.onShow();
        if (resumed && getCurrentPage() == item) {
            item.onResume();
        }
    }

    @Override
    public void closePage(PageRef pageRef) {
        // A null ref, or a page that is not stacked, does nothing.
        Page2 item = pageRef == null ? null : pageRef.getPage();
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        // Taken before the removal: only a page on top was resumed and only its closing brings
        // another page back.
        boolean top = index == items.size() - 1;
        items.remove(index);
        openers.remove(item);
        if (top && resumed) {
            item.onPause();
        }
        // Order: hide, detach the view, destroy. A page closed from the middle gets just these
        // three calls.
        item.onHide();
        container.removeView(item.getView());
        item.onDestroy();
        Page2 now = getCurrentPage();
        // Example: with A, B, C stacked, closing B changes nothing shown, while closing C shows B
        // again (and resumes it when the host is resumed).
        if (top && now != null) {
            now.onShow();
            if (resumed) {
                now.onResume();
            }
        }
    }

    @Override
    public void replacePage(PageRef pageRef, int requestCode, PageRequest data) {
        // The new page is opened without an entry, so its later result goes to whatever page lies
        // below it.
        closePage(pageRef);
        openPage(PageItemImpl.class, requestCode, data, null);
    }

    /** Closes the page without a result. */
    public void release(PageRef pageRef) {
        closePage(pageRef);
    }

    /**
     * Hands the result to the page that opened it (else to the page on top once this one is gone), then closes the
     * page, so that the page shown again has the result with its show.
     */
    public void backWithResult(PageRef pageRef, int resultCode, PageRequest result) {
        // A page that is no longer stacked gets no result and is not closed again.
        Page2 item = pageRef == null ? null : pageRef.getPage();
        if (!items.contains(item)) {
            return;
        }
        PageEntry entry = openers.get(item);
        ArrayList<Page2> rest = getPageStack();
        rest.remove(item);
        // The receiver is the entry's page when the entry has a ref, else the top of the stack
        // without this page; example: A, B, C with C opened without an entry, so C's result goes
        // to B with request code -1.
        Page2 target = entry != null && entry.pageRef != null ? entry.pageRef.getPage() : rest.isEmpty() ? null : rest.get(rest.size() - 1);
        // A receiver that has already been closed gets nothing.
        if (target != null && rest.contains(target)) {
            target.onResult(entry != null ? entry.pageId : -1, resultCode, result);
        }
        closePage(pageRef);
    }

    public void onResume() {
        // Set before the top page resumes, so pages it opens while resuming are resumed too.
        resumed = true;
        Page2 top = getCurrentPage();
        if (top != null) {
            top.onResume();
        }
    }

    public void onPause() {
        resumed = false;
        Page2 top = getCurrentPage();
        if (top != null) {
            top.onPause();
        }
    }

    public void onDestroy() {
        // Only the top page is hidden; then every page is destroyed, top first.
        Page2 top = getCurrentPage();
        if (top != null) {
            top.onHide();
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            items.remove(i).onDestroy();
        }
        openers.clear();
    }
}
