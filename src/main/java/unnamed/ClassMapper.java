/*
 * Resolves a service interface to its implementation class through a fixed static table filled
 * once when the class loads; resolveImpl returns null for any interface not registered there.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps service interfaces to their implementation classes.
 */
public final class ClassMapper implements ServiceResolver {

    private static final Map<Class, Class> classMap = new HashMap<>();

    static {
        classMap.put(DataSource.class, DataSourceImpl.class);
        classMap.put(LoginService.class, LoginServiceImpl.class);
        classMap.put(ShareSource.class, ShareSourceImpl.class);
        classMap.put(AudioTaskService.class, AudioTaskServiceImpl.class);
    }

    @Override
    public Class resolveImpl(Class key) {
        return classMap.get(key);
    }

}
