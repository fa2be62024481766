package unnamed;

/**
 * WxPayEntryCallback passes the WeChat pay errCode, errStr and returnKey here as code, errorMsg
 * and trxNo.
 */
public interface ResultCallback {
    void onResult(int code, String errorMsg, String trxNo);
}
