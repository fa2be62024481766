package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

/** Lists the classes of one kind (AppRegistry: the VApps). */
public interface ClassProvider extends ISingletonService {
    /**
     * The classes this provider lists, e.g. the VApps for AppRegistry.
     */
    List<Class> getClasses();
}
