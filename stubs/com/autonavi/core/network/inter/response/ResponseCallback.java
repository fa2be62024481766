// Stand-in for AutoNavi's network library callback; HttpService calls it on its worker thread.
package com.autonavi.core.network.inter.response;

import com.autonavi.core.network.inter.request.HttpRequest;

public interface ResponseCallback<T extends HttpResponse> {
    void onSuccess(T response);

    void onFailure(HttpRequest request, ResponseException e);
}
