/*
 * Routes a list of URLs to pages, trying them in order until one is handled. Each non-empty URL is
 * first swapped for its ajx fallback from UrlConstants2 when one exists, then ajx URLs are matched
 * with AjxUrlMatcher and others with SchemeMatcher. The two plain methods hand the work to
 * UrlDispatcher; the two From methods instead search the live page stack from PageDialogManager
 * for ajx URLs, open the found page with a back count, and afterwards may open an alternative URL.
 * A null page or an empty list returns false before anything runs.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

import java.util.ArrayList;
import java.util.List;

public class DefaultUrlDispatcher implements UrlDispatchService {
    @Override
    public final boolean dispatchUrls(List<String> uris, Page page, int requestCodeBytes, PageParams defaultParam) {

        boolean isDispatched = false;

        // 遍历所有url，直到命中一个
        int size = uris != null ? uris.size() : 0;
        // The first URL whose dispatch returns true ends the loop; a list holding only empty
        // strings returns false.
        if (page != null && uris != null && size > 0) {
            for (String uri : uris) {
                if (TextUtils.isEmpty(uri)) {
                    continue;
                }

                // 容错机制
                String fallbackUrl = UrlConstants2.lookupFallback(uri);
                if (fallbackUrl != null) {
                    uri = fallbackUrl;
                }

                // The matcher is chosen by prefix after the fallback swap, and every fallback
                // value starts with the ajx prefix, so a swapped URL takes the ajx branch.
                if (uri.startsWith(UrlConstants2.ajxPrefix)) {
                    isDispatched = UrlDispatcher.dispatch(page, uri, requestCodeBytes, defaultParam, new AjxUrlMatcher());
                } else {
                    isDispatched = UrlDispatcher.dispatch(page, uri, requestCodeBytes, defaultParam, new SchemeMatcher());
                }

                if (isDispatched) {
                    break;
                }
            }
        }
        return isDispatched;
    }


    /**
     * Same loop as dispatchUrls, but each attempt goes through UrlDispatcher.dispatchBack.
     */
    @Override
    public final boolean dispatchUrlsBack(List<String> uris, Page page, int requestCodeBytes, PageParams defaultParam) {

        boolean isDispatched = false;

        // 遍历所有url，直到命中一个
        int size = uris != null ? uris.size() : 0;
        if (page != null && uris != null && size > 0) {
            for (String uri : uris) {
                if (TextUtils.isEmpty(uri)) {
                    continue;
                }

                // 容错机制
                String fallbackUrl = UrlConstants2.lookupFallback(uri);
                if (fallbackUrl != null) {
                    uri = fallbackUrl;
                }

                if (uri.startsWith(UrlConstants2.ajxPrefix)) {
                    isDispatched = UrlDispatcher.dispatchBack(page, uri, requestCodeBytes, defaultParam, new AjxUrlMatcher());
                } else {
                    isDispatched = UrlDispatcher.dispatchBack(page, uri, requestCodeBytes, defaultParam, new SchemeMatcher());
                }

                if (isDispatched) {
                    break;
                }
            }
        }
        return isDispatched;
    }

    @Override
    public final boolean dispatchUrlsFrom(List<String> urls, Page page, int requestCodeBytes, PageParams defaultParam,
                                          String alternativeUrl) {
        // 遍历所有url，直到命中一个
        int size = urls != null ? urls.size() : 0;
        if (page == null || urls == null || size <= 0) {
            return false;
        }

        Page lastPage = null;
        String lastUrl = null;
        boolean isUrlDispatched = false;
        for (String uri : urls) {
            if (TextUtils.isEmpty(uri)) {
                continue;
            }

            // 容错机制
            String fallbackUrl = UrlConstants2.lookupFallback(uri);
            if (fallbackUrl != null) {
                uri = fallbackUrl;
            }

            if (uri.startsWith(UrlConstants2.ajxPrefix)) {

                if (TextUtils.isEmpty(uri)) {
                    return false;
                }

                if (page == null) {
                    return false;
                }
                AjxUrlMatcher ajxUrlMatcher = new AjxUrlMatcher();

                Class<?> targetClazz = null;
                Page fromPage = null;
                // 命中页面之上的页面
                Page abovePage = null;
                // key counts the pages visited from the top, the hit included, and becomes the
                // back count.
                int key = 0;

                ArrayList<Page2> pageItems = PageDialogManager.getPageItems();
                // A null stack leaves the loop with nothing dispatched.
                if (pageItems == null) {
                    break;
                }

                // Scans from the top (last index) down. With stack [A, B, C] and B matching: C
                // gives key 1 and becomes abovePage, then B gives key 2 and matches, so
                // targetClazz is B's class and abovePage is C. A hit on the top page leaves
                // abovePage null. Every item must be a PageItemImpl or the cast throws.
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    PageItemImpl pageEntry2 = (PageItemImpl) pageItems.get(i);
                    fromPage = pageEntry2.page;
                    key++;
                    if (ajxUrlMatcher.matches(uri, fromPage)) {
                        targetClazz = fromPage.getClass();
                        break;
                    }
                    abovePage = fromPage;
                }

                if (targetClazz != null) {
                    // 命中后由其上方的页面回传结果
                    if (requestCodeBytes != 0 && abovePage != null) {
                        abovePage.goBack(requestCodeBytes, defaultParam);
                    }
                    // The hit page's class is opened from page with the visit count as back count
                    // (2 in the example above); isUrlDispatched and lastPage are set only on a
                    // hit.
                    PageParams params = new PageParams();
                    params.setBackCount(key);
                    page.openPage(targetClazz, params);
                    isUrlDispatched = true;
                    lastPage = fromPage;
                }

                // lastUrl is updated for every URL tried, hit or not, so after the loop it holds
                // the body of the last URL attempted.
                lastUrl = UrlDispatcher.getUrlBody(uri);
            } else {
                isUrlDispatched = UrlDispatcher.dispatch(page, uri, requestCodeBytes, defaultParam, new SchemeMatcher());
                String[] uriBody = uri.split("\\?");
                if (uriBody != null && uriBody.length > 0) {
                    lastUrl = uriBody[0];
                }
            }

            if (isUrlDispatched) {
                break;
            }
        }

        // An alternative URL whose body equals lastUrl is treated as already opened and skipped;
        // its body is cut by the same rules as above.
        boolean isDuplicateUrl = false;
        if (!TextUtils.isEmpty(alternativeUrl)) {
            String alterNativeUrlBody = null;
            if (alternativeUrl.startsWith(UrlConstants2.ajxPrefix)) {
                alterNativeUrlBody = UrlDispatcher.getUrlBody(alternativeUrl);
            } else {
                String[] alterNativeUrlElems = alternativeUrl.split("\\?");
                if (alterNativeUrlElems != null && alterNativeUrlElems.length > 0) {
                    alterNativeUrlBody = alterNativeUrlElems[0];
                }
            }

            if (!TextUtils.isEmpty(alterNativeUrlBody) && !TextUtils.isEmpty(lastUrl) &&
                lastUrl.equals(alterNativeUrlBody)) {
                isDuplicateUrl = true;
            }
        }

        // alternativeUrl如果是AJX的，在命中页面上打开Ajx3Page
        if (isUrlDispatched && !isDuplicateUrl && !TextUtils.isEmpty(alternativeUrl)) {

            // lastPage is set only by an ajx hit, so after a scheme hit even an ajx alternative
            // takes the Intent path.
            if (alternativeUrl.startsWith(UrlConstants2.ajxPrefix) && lastPage != null) {
                Uri parsedUri = Uri.parse(alternativeUrl);
                // The alternative's path and data query values become the url and jsData params; a
                // non-empty __bv__ is appended to url, so path=p with __bv__=7 gives url
                // p&__bv__=7.
                String originUrl = parsedUri.getQueryParameter("path");
                String jsData = parsedUri.getQueryParameter("data");
                String ajxVersion = parsedUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(ajxVersion)) {
                    originUrl += "&__bv__=" + ajxVersion;
                }
                PageParams params = new PageParams();
                params.put("url", originUrl);
                params.put("jsData", jsData);
                // Request code -1 is passed, and this branch returns true at once instead of
                // reaching the final return.
                lastPage.openPageAt(Ajx3Page.class, params, -1);
                return true;
            } else {
                // 降级为通过Intent打开
                Intent intent = new Intent();
                intent.setData(Uri.parse(alternativeUrl));
                // Outside the ajx case the alternative is delivered as an Intent carrying the URL
                // as data; the method still returns isUrlDispatched.
                CurrentActivityHolder.deliverIntent(intent);
            }
        }

        return isUrlDispatched;
    }


    /**
     * Back counterpart of dispatchUrlsFrom: scheme URLs go through dispatchBack, and an ajx hit
     * targets the page just below the matched one.
     */
    @Override
    public final boolean dispatchUrlsBackFrom(List<String> urls, Page page, int requestCodeBytes, PageParams defaultParam,
                                              String alternativeUrl) {
        // 遍历所有url，直到命中一个
        int size = urls != null ? urls.size() : 0;
        if (page == null || urls == null || size <= 0) {
            return false;
        }

        Page lastPage = null;
        String lastUrl = null;
        boolean isUrlDispatched = false;
        for (String uri : urls) {
            if (TextUtils.isEmpty(uri)) {
                continue;
            }

            // 容错机制
            String fallbackUrl = UrlConstants2.lookupFallback(uri);
            if (fallbackUrl != null) {
                uri = fallbackUrl;
            }

            if (uri.startsWith(UrlConstants2.ajxPrefix)) {
                AjxUrlMatcher ajxUrlMatcher = new AjxUrlMatcher();

                Class<?> targetClazz = null;
                Page fromPage = null;
                Page preFromPage = null;
                int key = 0;

                ArrayList<Page2> pageItems = PageDialogManager.getPageItems();
                if (pageItems == null) {
                    break;
                }

                // With stack [A, B, C] and B matching at index 1: C gives key 1, B gives key 2 and
                // matches, A becomes preFromPage and key rises to 3, so A's class opens with
                // backCount 3 and B sends the result. A match at index 0 has nothing below it, so
                // the scan goes on and may end with no target.
                for (int i = pageItems.size() - 1; i >= 0; i--) {
                    PageItemImpl pageEntry2 = (PageItemImpl) pageItems.get(i);
                    fromPage = pageEntry2.page;
                    key++;
                    if (ajxUrlMatcher.matches(uri, fromPage)) {
                        if (i > 0) {
                            preFromPage = ((PageItemImpl) pageItems.get(i - 1)).page;
                            targetClazz = preFromPage.getClass();
                            key++;
                            break;
                        }
                    }

                }

                if (targetClazz != null) {
                    // 命中后由命中页面回传结果
                    if (fromPage != null && requestCodeBytes != 0) {
                        fromPage.goBack(requestCodeBytes, defaultParam);
                    }
                    PageParams params = new PageParams();
                    params.setBackCount(key);
                    page.openPage(targetClazz, params);
                    isUrlDispatched = true;
                }

                // lastPage is the page below the hit, or null when nothing was found, and is the
                // page that opens an ajx alternative.
                lastPage = preFromPage;
                lastUrl = UrlDispatcher.getUrlBody(uri);
            } else {
                isUrlDispatched = UrlDispatcher.dispatchBack(page, uri, requestCodeBytes, defaultParam, new SchemeMatcher());
                String[] uriBody = uri.split("\\?");
                if (uriBody != null && uriBody.length > 0) {
                    lastUrl = uriBody[0];
                }
            }

            if (isUrlDispatched) {
                break;
            }
        }

        // The duplicate check and alternative handling from here on follow the same rules as in
        // dispatchUrlsFrom.
        boolean isDuplicateUrl = false;
        if (!TextUtils.isEmpty(alternativeUrl)) {
            String alterNativeUrlBody = null;
            if (alternativeUrl.startsWith(UrlConstants2.ajxPrefix)) {
                alterNativeUrlBody = UrlDispatcher.getUrlBody(alternativeUrl);
            } else {
                String[] alterNativeUrlElems = alternativeUrl.split("\\?");
                if (alterNativeUrlElems != null && alterNativeUrlElems.length > 0) {
                    alterNativeUrlBody = alterNativeUrlElems[0];
                }
            }

            if (!TextUtils.isEmpty(alterNativeUrlBody) && !TextUtils.isEmpty(lastUrl) &&
                lastUrl.equals(alterNativeUrlBody)) {
                isDuplicateUrl = true;
            }
        }

        // alternativeUrl如果是AJX的，在命中页面上打开Ajx3Page
        if (isUrlDispatched && !isDuplicateUrl && !TextUtils.isEmpty(alternativeUrl)) {

            if (alternativeUrl.startsWith(UrlConstants2.ajxPrefix) && lastPage != null) {
                Uri parsedUri = Uri.parse(alternativeUrl);
                String originUrl = parsedUri.getQueryParameter("path");
                String jsData = parsedUri.getQueryParameter("data");
                String ajxVersion = parsedUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(ajxVersion)) {
                    originUrl += "&__bv__=" + ajxVersion;
                }
                PageParams params = new PageParams();
                params.put("url", originUrl);
                params.put("jsData", jsData);
                lastPage.openPageAt(Ajx3Page.class, params, -1);
                return true;
            } else {
                // 降级为通过Intent打开
                Intent intent = new Intent();
                intent.setData(Uri.parse(alternativeUrl));
                CurrentActivityHolder.deliverIntent(intent);
            }
        }

        return isUrlDispatched;
    }
}
