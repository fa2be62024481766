// Stand-in for AutoNavi's network library callback that HttpService calls on the main looper.
package com.autonavi.core.network.inter.response;

public interface ResponseCallbackOnUi<T extends HttpResponse> extends ResponseCallback<T> {
}
