package unnamed;

import android.net.Uri;

import com.autonavi.core.network.inter.request.PostRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A form POST: the params (their values encoded here) make the body; the AOS params go in the url's query. */
public final class FormPostRequest extends PostRequest {
    private String tag;

    public FormPostRequest(String url, Map<String, String> params, Map<String, String> aosParams) {
        QueryBuilder query = new QueryBuilder(url);
        if (aosParams != null) {
            for (Map.Entry<String, String> e : aosParams.entrySet()) query.add(e.getKey(), e.getValue());
        }
        mUrl = query.build("UTF-8");
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        setBody(body.toString().getBytes(StandardCharsets.UTF_8));
        setContentType("application/x-www-form-urlencoded");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
