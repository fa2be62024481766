package unnamed;

/**
 * 分享源数据的提供者
 */
public interface ShareSource extends BaseService {
    /**
     * 检测是否支持分享
     */
    boolean checkShare(String key, String defValue);

    /**
     * 请求分享源数据
     *
     * @param shareParam 分享入参
     * @param callback   请求回调
     */
    void requestShare(ShareRequestParam shareParam, ShareCallback callback);

    /**
     * 获取共享数据内容
     */
    String getShareContent(ShareContentParam shareParam);
}
