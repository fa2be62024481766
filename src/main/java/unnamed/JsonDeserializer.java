/*
 * Recursively copies parsed JSON into plain structures: each map becomes a LinkedHashMap that
 * keeps the source's iteration order, and each list becomes an ArrayList, with every value passed
 * back through unwrapJson. Any other value comes back unchanged.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Turns parsed JSON into plain maps, lists and values; subclasses unwrap their own JSON types first. */
public abstract class JsonDeserializer {
    /**
     * The type argument is not read here, and nested values are unwrapped with Object.class, so
     * only a subclass override can act on it.
     */
    protected Object unwrapJson(Object object, Type type) throws Exception {
        if (object instanceof Map) {
            Map<Object, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet()) {
                out.put(e.getKey(), unwrapJson(e.getValue(), Object.class));
            }
            return out;
        }
        if (object instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) object) {
                out.add(unwrapJson(item, Object.class));
            }
            return out;
        }
        return object;
    }
}
