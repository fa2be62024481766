package unnamed;

/**
 * 错误回调
 */
public interface ErrorCallback {

    /**
     * 错误回调通知
     *
     * @param th 异常描述类
     */
    void onError(Throwable th);

    /**
     * 运行完成回调
     */
    void onFinished();

}
