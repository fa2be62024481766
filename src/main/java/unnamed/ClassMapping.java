/*
 * Maps service interfaces to implementation classes through a fixed table filled once when the
 * class loads, and getMappedClass looks an interface up in it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ClassMapping implements ClassMappingProvider {
    private static final Map<Class, Class> classMap;

    static {
        classMap = new HashMap<Class, Class>();
        classMap.put(PreferenceService.class, PreferenceServiceImpl.class);
        classMap.put(UrlDispatchService.class, DefaultUrlDispatcher.class);
        classMap.put(UrlOverrideHandler.class, UrlSchemeHandler.class);
        classMap.put(ServiceResolver.class, ClassMapper.class);
        classMap.put(ClassProvider.class, AppRegistry.class);
        classMap.put(ClassResolverService.class, JsMethodMap.class);
        classMap.put(SubclassFinder.class, ServiceRegistry.class);
        classMap.put(ExtraService.class, ExtraServiceImpl.class);
    }

    @Override
    public final Class getMappedClass(Class clz) {
        // Gives null for a class that is not in the table; the lookup is by exact class, so a
        // subtype of a key finds nothing.
        return classMap.get(clz);
    }
}
