// Stand-in for AutoNavi's network library failure. errorCode: 1 HTTP status not 2xx (response set),
// 2 cancelled, 10 other I/O error, 11 timeout, 12 no connection (unknown host, refused).
package com.autonavi.core.network.inter.response;

public class ResponseException extends Exception {
    public static final int HTTP_STATUS = 1, CANCELLED = 2, IO = 10, TIMEOUT = 11, NO_CONNECTION = 12;
    public int errorCode;
    public Exception exception;
    public HttpResponse response;

    public ResponseException(int errorCode, Exception exception, HttpResponse response) {
        super("network error " + errorCode, exception);
        this.errorCode = errorCode;
        this.exception = exception;
        this.response = response;
    }
}
