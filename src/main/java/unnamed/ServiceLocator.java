/*
 * Resolves a BaseService type to an implementation class through ServiceResolver and instantiates
 * it. The instance is kept for reuse only when the requested type is assignable to
 * ISingletonService; any other type gets a new instance on each call.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.HashMap;

public final class ServiceLocator {
    private HashMap<Class<? extends BaseService>, Object> instances = new HashMap<Class<? extends BaseService>, Object>();

    private ServiceLocator() {
    }

    public static final class ServiceLocatorHolder {

        private static ServiceLocator INSTANCE = new ServiceLocator();

        public static ServiceLocator getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 获取service
     *
     */
    public final <T extends BaseService> T getService(Class<T> clazz) {
        Object instance = null;
        // Only singleton results are ever put in the map, so this branch serves cached singletons.
        if (instances.containsKey(clazz)) {
            instance = instances.get(clazz);
        } else {
            try {
                Class resolve = ServiceLocator2.locate(ServiceResolver.class).resolveImpl(clazz);
                // A missing implementation returns null and is not cached, so each later call asks
                // the resolver again.
                if (resolve == null) {
                    return (T) instance;
                }
                instance = (BaseService) resolve.newInstance();
                //是单例
                if (ISingletonService.class.isAssignableFrom(clazz)) {
                    instances.put(clazz, instance);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) instance;
    }
}
