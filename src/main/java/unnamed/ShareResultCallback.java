package unnamed;

/*
 * 文 件 名:  ShareResultCallback.java
 */
public interface ShareResultCallback {
        /**
         * 结果回调
         * @param errCode               结果码
         * @param errMsg                错误信息提示
         * @param detailErrMsg          比较详细的错误说明
         */
        void onFinish(int errCode, String errMsg, String detailErrMsg);
}
