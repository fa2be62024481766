package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of a service interface in the app's class table (ClassMapping) and creates it;
 * an ISingletonService is created once; an interface the table doesn't map gives null.
 */
public final class ServiceLocator2 {
    private static final Map<Class, Object> singletons = new HashMap<>();
    private static final ClassMappingProvider mapping = new ClassMapping();

    private ServiceLocator2() {
    }

    /** A new (or, for an ISingletonService, the one) instance of the mapped class; null when unmapped. */
    public static synchronized <T> T locate(Class<T> clazz) {
        Object instance = singletons.get(clazz);
        if (instance == null) {
            Class impl = mapping.getMappedClass(clazz);
            if (impl == null) {
                return null;
            }
            try {
                instance = impl.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (ISingletonService.class.isAssignableFrom(clazz)) {
                singletons.put(clazz, instance);
            }
        }
        return clazz.cast(instance);
    }

    public static <T> T getService(Class<T> clazz) {
        return locate(clazz);
    }
}
