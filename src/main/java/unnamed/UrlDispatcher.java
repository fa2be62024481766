package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/** Goes back to a page of the stack that a URL names (DefaultUrlDispatcher). */
public final class UrlDispatcher {
    private UrlDispatcher() {
    }

    /**
     * Walks the stack from the top; on the first page the matcher accepts, the page above it goes back with the
     * result (when there is a request code) and the stack goes back to the page: true. No match: false.
     */
    public static boolean dispatch(Page page, String url, int requestCodeBytes, PageParams params, UrlMatcher matcher) {
        ArrayList<Page2> items = PageDialogManager.getPageItems();
        if (page == null || items == null) {
            return false;
        }
        Page above = null;
        for (int i = items.size() - 1, key = 1; i >= 0; i--, key++) {
            Page candidate = ((PageItemImpl) items.get(i)).page;
            if (matcher.matches(url, candidate)) {
                if (requestCodeBytes != 0 && above != null) {
                    above.goBack(requestCodeBytes, params);
                }
                backTo(page, candidate.getClass(), key);
                return true;
            }
            above = candidate;
        }
        return false;
    }

    /** Like dispatch, but the matched page goes back with the result and the stack goes back to the page below it. */
    public static boolean dispatchBack(Page page, String url, int requestCodeBytes, PageParams params, UrlMatcher matcher) {
        ArrayList<Page2> items = PageDialogManager.getPageItems();
        if (page == null || items == null) {
            return false;
        }
        for (int i = items.size() - 1, key = 1; i > 0; i--, key++) {
            Page candidate = ((PageItemImpl) items.get(i)).page;
            if (matcher.matches(url, candidate)) {
                if (requestCodeBytes != 0) {
                    candidate.goBack(requestCodeBytes, params);
                }
                backTo(page, ((PageItemImpl) items.get(i - 1)).page.getClass(), key + 1);
                return true;
            }
        }
        return false;
    }

    private static void backTo(Page page, Class<?> target, int backCount) {
        PageParams back = new PageParams();
        back.setBackCount(backCount);
        page.openPage(target, back);
    }

    /** An AJX url reduced to what names its page: the prefix with its path and page id. */
    public static String getUrlBody(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getQueryParameter("path");
        String pageId = uri.getQueryParameter("pageid");
        StringBuilder body = new StringBuilder(UrlConstants2.ajxPrefix);
        if (!TextUtils.isEmpty(path)) {
            body.append("path=").append(Uri.encode(path));
        }
        if (!TextUtils.isEmpty(pageId)) {
            body.append(TextUtils.isEmpty(path) ? "" : "&").append("pageid=").append(Uri.encode(pageId));
        }
        return body.toString();
    }
}
