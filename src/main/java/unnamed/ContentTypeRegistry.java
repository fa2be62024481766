/*
 * Maps each key class to a list of handler classes; the constructor registers one handler for each
 * of three keys, and register creates the list on first use so a repeated key appends rather than
 * replaces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContentTypeRegistry extends HashMap<Class, List<Class>> {

    public ContentTypeRegistry() {
        register(ServiceType.class, ServiceTypeHandler.class);
        register(ModuleType.class, ModuleTypeHandler.class);
        register(ComponentType.class, ComponentTypeHandler.class);
    }

    private void register(Class key, Class value) {
        if (!this.containsKey(key)) {
            this.put(key, new ArrayList<Class>());
        }

        ((List) this.get(key)).add(value);
    }
}
