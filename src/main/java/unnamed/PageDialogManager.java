/*
 * Static entry points over the page stack. It opens the alert dialog page on top of the current
 * page, resolves pages by stack position through CurrentPageHolder, and forwards configuration
 * changes down the stack. It also keeps per-page state and lifecycle listener maps, which are
 * plain HashMaps keyed by Page. The register and unregister methods write them directly on the
 * main thread and otherwise post the write to the main looper, so a write from a background thread
 * lands only after the call returns.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;

public final class PageDialogManager {

    /**
     * Keyed by Page, so each page holds at most one listener of each kind, and registering again
     * replaces the earlier one.
     */
    private static HashMap<Page, PageStateListener> pageStateListeners;
    private static HashMap<Page, PageLifecycleListener> pageLifecycleListeners;
    /**
     * Only read here, as a copy in getPendingObjects.
     */
    private static ArrayList<Object> pendingObjects;
    private static Handler mainHandler;

    static {
        pageStateListeners = new HashMap<>();
        pageLifecycleListeners = new HashMap<>();
        pendingObjects = new ArrayList<>();
        // Bound to the main looper, so posted map updates run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing when there is no top page, the navigation service is missing, or the action
     * resolves to a class that is not Page or a subclass of it.
     */
    public static void showAlertDialog(DialogApi.DialogBuilder builder) {
        Page page = PageLookup.getTopPage();
        if (page != null) {
            PageParams params = new PageParams();
            // The builder travels to the dialog page under the key "builder".
            params.put("builder", builder);
            NavigationService iNavigationService = ServiceLocator2.getService(NavigationService.class);
            Class<?> cls = null;
            if (iNavigationService != null) {
                cls = iNavigationService.getPageClass("amap.page.action.alert_dialog_page");
            }
            if (cls != null && Page.class.isAssignableFrom(cls)) {
                // Started from the current top page with request code -1.
                page.startPageForResult(cls, params, -1);
            }
        }
    }

    @Nullable
    @Deprecated
    public static Page getCurrentPage() {
        return PageLookup.getTopPage();
    }

    @Deprecated
    public static boolean isTransitioning() {
        // Always returns false.
        return false;
    }

    @Nullable
    public static Context getAppContext() {
        return AMapAppGlobal.getApplication();
    }

    @Nullable
    @Deprecated
    public static Class<?> getCurrentPageClass() {
        return PageLookup.getTopPageClass();
    }

    @Nullable
    @Deprecated
    public static Page getPageItemAt(int pageIndex) {
        PageRouter pm = CurrentPageHolder.getCurrentPage();

        Page2 pageItem = null;
        if (pm != null) {
            ArrayList<Page2> pageItems = pm.pageStack != null ? pm.pageStack.getPageStack() : null;
            // Returns null when the index is past the end or the entry is not a PageItemImpl; a
            // negative index reaches ArrayList.get and throws IndexOutOfBoundsException.
            if (pageItems != null && pageIndex < pageItems.size()) {
                pageItem = pageItems.get(pageIndex);
            }
            if (pageItem != null && pageItem instanceof PageItemImpl) {
                return ((PageItemImpl) pageItem).getPage();
            }
        }
        return null;
    }

    @Deprecated
    public static ArrayList<Page2> getPageItems() {
        PageRouter pm = CurrentPageHolder.getCurrentPage();
        // Returns whatever getPageStack returns, or null when there is no router or no stack.
        return pm != null && pm.pageStack != null ? pm.pageStack.getPageStack() : null;
    }

    public static void registerPageStateListener(Page page, PageStateListener pageStateListener) {
        if (pageStateListener != null && page != null) {
            // On the main thread the map changes immediately; from any other thread the change is
            // posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pageStateListeners.put(page, pageStateListener);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageStateListeners.put(page, pageStateListener);
                    }

                });
            }
        }
    }

    public static void unregisterPageStateListener(Page page) {
        if (page != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pageStateListeners.remove(page);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageStateListeners.remove(page);
                    }

                });
            }
        }
    }

    public static void registerPageLifecycleListener(Page page, PageLifecycleListener pageLifecycleListener) {
        if (page != null && pageLifecycleListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pageLifecycleListeners.put(page, pageLifecycleListener);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageLifecycleListeners.put(page, pageLifecycleListener);
                    }

                });
            }
        }

    }

    public static void unregisterPageLifecycleListener(Page page) {
        if (page != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                pageLifecycleListeners.remove(page);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageLifecycleListeners.remove(page);
                    }

                });
            }
        }

    }

    @Nullable
    public static PageStateListener getPageStateListener(Page page) {
        // Read without a thread switch, so a registration posted from a background thread may not
        // be visible yet.
        return page == null ? null : pageStateListeners.get(page);
    }

    @NonNull
    public static HashMap<Page, PageLifecycleListener> getPageLifecycleListeners() {
        // Returns the live map, not a copy; PageLifecycleDispatcher iterates it directly.
        return pageLifecycleListeners;
    }

    public static ArrayList<Object> getPendingObjects() {
        // Returns a copy, so callers can change the result without touching the shared list.
        return new ArrayList(pendingObjects);
    }

    public static void dispatchConfigurationChanged(Configuration config) {
        PageRouter pm = CurrentPageHolder.getCurrentPage();
        ArrayList<Page2> pages = pm != null && pm.pageStack != null ? pm.pageStack.getPageStack() : null;
        if (null != pages) {
            // Walks the stack in the order getPageStack returns it, forwarding the configuration
            // to each page that is also a PageView.
            for (Page2 pageItem : pages) {
                if (pageItem instanceof PageItemImpl) {
                    Page page = ((PageItemImpl) pageItem).getPage();
                    if (page != null && page instanceof PageView) {
                        ((PageView) page).onConfigurationChanged(config);
                    }
                }
            }
        }
    }

}
