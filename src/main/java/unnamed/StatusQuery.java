package unnamed;

/**
 * 状态查询接口回调
 */
public interface StatusQuery {

    /**
     * 是否可用
     */
    boolean isAvailable();

}
