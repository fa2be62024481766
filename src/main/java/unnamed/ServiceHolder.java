/*
 * Keeps one ServiceHolder in the nested Holder class, which is loaded on first access, so the
 * first shouldHandle call builds it. Its UrlOverrideHandler comes from ServiceLocator2, and
 * shouldHandle asks that handler whether a URL uses an external scheme.
 */
package unnamed;

public final class ServiceHolder {
    ////////////////////////////////////////////////////////////////////////////////////////
    // 单例声明
    ////////////////////////////////////////////////////////////////////////////////////////

    private ServiceHolder() {
    }

    public static final class Holder {
        public static ServiceHolder INSTANCE = new ServiceHolder();
    }

    public static boolean shouldHandle(String url) {
        return Holder.INSTANCE.service.isExternalScheme(url);
    }

    public UrlOverrideHandler service = ServiceLocator2.getService(UrlOverrideHandler.class);
}
