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

    /**
     * Opens the page on top; the entry names the page that waits for its result and the request code. The
     * params' back count first closes that many pages on top; singleTop reuses the top page of that class, and
     * singleTask/singleInstance the nearest one, closing the pages above it.
     */
    public void startPage(Class<?> target, PageParams params, PageEntry entry) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(PageItemImpl.PARAMS, params);
        PageRequest request = new PageRequest(data, target);
        for (int i = params == null ? 0 : params.getBackCount(); i > 0 && pageStack.getCurrentPage() != null; i--) {
            pageStack.closePage(new PageRef(pageStack.getCurrentPage()));
        }
        int mode = params == null ? -1 : params.launchMode;
        ArrayList<Page2> items = pageStack.getPageStack();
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
