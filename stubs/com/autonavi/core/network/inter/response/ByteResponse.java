// Stand-in for AutoNavi's network library byte response (callers read getResponseBodyData()).
package com.autonavi.core.network.inter.response;

public class ByteResponse extends HttpResponse {
}
