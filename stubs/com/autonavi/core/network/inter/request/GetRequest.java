// Stand-in for AutoNavi's network library GET request: params go into the query.
package com.autonavi.core.network.inter.request;

public class GetRequest extends HttpRequest {
    public GetRequest() {
        mMethod = 0;
    }
}
