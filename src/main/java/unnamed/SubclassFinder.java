/*
 * Singleton service that lists the classes assignable to a given base type.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

public interface SubclassFinder extends ISingletonService {
    <T> List<Class<? extends T>> findSubclasses(Class<T> baseClass);
}
