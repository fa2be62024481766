package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.valdevia.pages.webivew.page.WebViewPage;

import java.util.ArrayList;
import java.util.HashMap;

/** Opens pages on the stack that the host activity (NewMapActivity) keeps in its page container. */
public final class PageRouter {
    public final PageStack pageStack;

    public PageRouter(Activity activity, ViewGroup container) {
        pageStack = new PageStack(this, activity, container);
    }

    public void startPage(Class<?> target, PageParams params) {
        startPage(target, params, null);
    }

    public void openPage(Class<?> target, PageParams params) {
        startPage(target, params, null);
    }

    /** The pages stacked, top last. */
    public ArrayList<Page2> getStack() {
        return pageStack.getPageStack();
    }

    /**
     * Opens the page on top; the entry names the page that waits for its result and the request code. A back
     * count n goes back to the n-th page from the top (closing the pages above it): when it is of the target
     * class it is the page shown, else the target opens over it. singleTop reuses the top page of that class, and
     * singleTask/singleInstance the nearest one, closing the pages above it.
     */
    public void startPage(Class<?> target, PageParams params, PageEntry entry) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(PageItemImpl.PARAMS, params);
        PageRequest request = new PageRequest(data, target);
        ArrayList<Page2> items = pageStack.getPageStack();
        int back = params == null ? 0 : params.getBackCount();
        if (back > 0) {
            int index = items.size() - back;
            for (int j = items.size() - 1; j > index && j >= 0; j--) {
                pageStack.closePage(new PageRef(items.get(j)));
            }
            if (index >= 0 && target.isInstance(((PageItemImpl) items.get(index)).page)) {
                return;
            }
            items = pageStack.getPageStack();
        }
        int mode = params == null ? -1 : params.launchMode;
        for (int i = items.size() - 1; i >= 0 && (mode == 2 || mode == 4 || mode == 16); i--) {
            if (target.isInstance(((PageItemImpl) items.get(i)).page)) {
                for (int j = items.size() - 1; j > i; j--) {
                    pageStack.closePage(new PageRef(items.get(j)));
                }
                items.get(i).update(request);
                return;
            }
            if (mode == 2) {
                break;
            }
        }
        pageStack.openPage(PageItemImpl.class, entry != null ? entry.pageId : -1, request, entry);
    }

    /** Opens a web address in a WebViewPage; any other scheme goes to the activity as a VIEW intent. */
    public void startUrl(String url, PageParams params) {
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            PageParams web = params != null ? params : new PageParams();
            web.put("url", url);
            startPage(WebViewPage.class, web);
        } else {
            CurrentActivityHolder.deliverIntent(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
