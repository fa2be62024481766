package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class RecordException extends Exception {
    public RecordException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public RecordException(Throwable tr) {
        super(tr);
        // Code -9 marks an exception that wraps another throwable.
        errorCode = -9;
    }

    public int errorCode;

    @Nullable
    @Override
    public final String getMessage() {
        final String message = super.getMessage();
        // An empty own message falls back to the message of the cause.
        return TextUtils.isEmpty(message) && getCause() != null ? getCause().getMessage() : message;
    }

    @NonNull
    @Override
    public final String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + getMessage();
    }
}
