/*
 * Builds a map from a class to the classes listed for it, once at class load, by merging the
 * entries of a ContentTypeRegistry and sorting each list with ClassOrderComparator; findSubclasses
 * then only reads that map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceRegistry implements SubclassFinder {
    private static final Map<Class, List<Class>> serviceMap;
    private static final ClassOrderComparator comparator;

    public ServiceRegistry() {
    }

    @Override
    public final List<Class> findSubclasses(Class klass) {
        // Returns the stored list itself, or null for a class with no entry, so changes to the
        // returned list alter the registry.
        return serviceMap.get(klass);
    }

    private static void mergeServices(HashMap<Class, List<Class>> map) {
        for (Map.Entry<Class, List<Class>> entry : map.entrySet()) {
            Class interfaceClass = entry.getKey();
            List<Class> services = entry.getValue();
            if (!serviceMap.containsKey(interfaceClass)) {
                serviceMap.put(interfaceClass, new ArrayList<>());
            }

            serviceMap.get(interfaceClass).addAll(services);
        }

    }

    private static void sortServices() {
        for (List services : serviceMap.values()) {
            Collections.sort(services, comparator);
        }

    }

    static {
        // Both fields are set here before mergeServices and sortServices run, because those
        // methods read them.
        serviceMap = new HashMap<>();
        comparator = new ClassOrderComparator();
        mergeServices(new ContentTypeRegistry());
        sortServices();
    }
}
