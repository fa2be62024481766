/*
 * Singleton service contract that maps a service type to an implementation class extending it.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

public interface ServiceResolver extends ISingletonService {
    <T> Class<? extends T> resolveImpl(Class<T> service);
}
