package unnamed;

import android.text.TextUtils;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** Matches a page by the URL it was opened with ("url"), both without their query. */
public final class SchemeMatcher implements UrlMatcher {
    @Override
    public boolean matches(String url, Page page) {
        if (TextUtils.isEmpty(url) || !(page instanceof AbstractBasePage) || ((AbstractBasePage) page).getPageParams() == null) {
            return false;
        }
        String pageUrl = ((AbstractBasePage) page).getPageParams().getValue("url");
        return pageUrl != null && withoutQuery(pageUrl).equals(withoutQuery(url));
    }

    private static String withoutQuery(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }
}
