/*
 * Tells whether an ajx URL points at a given page by reading its path and pageid query values and
 * comparing them with the page's own values. Only pages that implement AjxPageParams can match;
 * any other page, a null page, an empty URL or a URL without the ajx prefix gives false.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URLDecoder;

public final class AjxUrlMatcher
   implements UrlMatcher
{

    @Override
    public final boolean matches(String url, Page page)
    {
        if(page == null || TextUtils.isEmpty(url))
            return false;
        String pageId;
        String path;
        if(url.startsWith(unnamed.UrlConstants2.ajxPrefix) && url.length() > unnamed.UrlConstants2.ajxPrefix.length())
        {
            String query = url.substring(unnamed.UrlConstants2.ajxPrefix.length());
            if(query == null)
                return false;
            // Each name=value piece is checked by prefix, keys are case-sensitive, and a later
            // duplicate overwrites an earlier one, so pageid=a&pageid=b keeps b.
            String params[] = query.split("&");
            if(params == null || params.length <= 0)
                return false;
            path = null;
            pageId = null;
            int i = params.length;
            int j = 0;
            do
            {
                if(j >= i)
                    break;
                String param = params[j];
                if(param.startsWith("path="))
                    path = param.substring("path=".length());
                else
                if(param.startsWith("pageid="))
                    pageId = param.substring("pageid=".length());
                j++;
            } while(true);
        } else
        {
            path = null;
            pageId = null;
        }
        // Values are percent-decoded before comparing, e.g. path=a%2Fb.js becomes a/b.js and must
        // then equal getPagePath() exactly.
        if(!TextUtils.isEmpty(path))
            path = URLDecoder.decode(path);
        if(!TextUtils.isEmpty(pageId))
            pageId = URLDecoder.decode(pageId);
        if((page instanceof AjxPageParams))
        {
            AjxPageParams ajxPage = (AjxPageParams)page;
            // When both values are present both must match; when only one is present only that one
            // is compared; when neither is present the result is false.
            if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pageId))
            {
                if(pageId.equals(ajxPage.getPageId()) && path.equals(ajxPage.getPagePath()))
                    return true;
            } else
            if(!TextUtils.isEmpty(pageId) && TextUtils.isEmpty(path))
            {
                if(pageId.equals(ajxPage.getPageId()))
                    return true;
            } else
            if(!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageId))
            {
                if(path.equals(ajxPage.getPagePath()))
                    return true;
            }
        }
        return false;
    }
}
