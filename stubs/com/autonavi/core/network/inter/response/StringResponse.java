// Stand-in for AutoNavi's network library text response (callers read getResponseBodyString()).
package com.autonavi.core.network.inter.response;

public class StringResponse extends HttpResponse {
}
