package unnamed;

/**
 * 功能扩展插件
 */
public abstract class Plugin {

    /**
     * 是否可用
     *
     * @return 可用则true，否则false
     */
    public abstract boolean isEnabled();
}
