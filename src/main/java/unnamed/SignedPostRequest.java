/*
 * A POST request with an octet-stream body. Its URL is rawUrl with every params entry, and then
 * every header entry, added as a query pair by QueryBuilder with UTF-8. Header entries therefore
 * travel in the URL, not as HTTP headers.
 */
package unnamed;

import com.autonavi.core.network.inter.request.PostRequest;
import com.valdevia.app.BaseMapApplication;

import java.util.Map;

public final class SignedPostRequest extends PostRequest {

    public SignedPostRequest(String rawUrl, Map<String, String> paramsMap, Map<String, String> headerMap) {
        QueryBuilder qb = new QueryBuilder(rawUrl);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                qb.add(entry.getKey(), entry.getValue());
            }
        }

        if (headerMap != null){
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                qb.add(entry.getKey(), entry.getValue());
            }
        }

        // initialized with processed URL
        mUrl = qb.build("UTF-8");

        // The cookie from CookieHelper is attached only for URLs containing "/dsp/" or "comment.",
        // or starting with "https".
        if(rawUrl != null && (rawUrl.contains("/dsp/") || rawUrl.startsWith("https")
            || rawUrl.contains("comment."))){
            this.addHeader("Cookie", CookieHelper.getInstance(BaseMapApplication.getContext()).getCookie());
        }
    }

    @Override
    public final String getContentType() {
        return "application/octet-stream";
    }
}
