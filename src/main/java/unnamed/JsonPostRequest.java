/*
 * A PostRequest that reports its body as application/json; it can only be created within the
 * package.
 */
package unnamed;

import com.autonavi.core.network.inter.request.PostRequest;

public final class JsonPostRequest extends PostRequest {

    JsonPostRequest() {}

    @Override
    public final String getContentType() {
        return "application/json";
    }

}
