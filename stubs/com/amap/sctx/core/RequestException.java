// Stand-in for the SCTX SDK exception com.amap.sctx.core.RequestException: a failed server request.
package com.amap.sctx.core;

public class RequestException extends Exception {
    private final int errorCode;

    public RequestException(int errorCode, String message) { super(message); this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return getMessage(); }
}
