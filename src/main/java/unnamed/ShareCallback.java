package unnamed;

/**
 * 获取到请求数据之后的回调
 */
public abstract class ShareCallback {
    /**
     * 指定分享类型的元数据.
     *
     * @param shareType 分享类型
     */
    abstract public ShareContent getItem(int shareType);

    /**
     * 分享状态改变时的回调
     */
    public void onStateChanged(int state) {
    }

    /**
     * 进度回调
     */
    public void onProgress(int progress, int max) {
    }
}
