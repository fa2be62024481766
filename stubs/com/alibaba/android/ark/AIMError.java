// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the error a failed call answers (the hub's codes: 400 bad argument, 401 not logged in, 403 not allowed, 404 not found, 500 media could not be read or written).
package com.alibaba.android.ark;

public final class AIMError {
    public int code;
    public String developerMessage;

    public AIMError(int code, String developerMessage) {
        this.code = code;
        this.developerMessage = developerMessage;
    }

    @Override
    public String toString() {
        return "AIMError{code=" + code + ", developerMessage=" + developerMessage + "}";
    }
}
