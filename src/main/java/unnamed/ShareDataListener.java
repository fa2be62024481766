/*
 * Callback that SharePresenter implements to open the share layer.
 */
package unnamed;

/**
 * 分享接受数据，处理分享渠道
 */
public interface ShareDataListener {

    public void onShareDataReady(PageParams params);
}
