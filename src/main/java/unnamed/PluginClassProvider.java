package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

/** Lists the plugin classes that PluginManager creates. */
public interface PluginClassProvider extends ISingletonService {
    List<Class> getClasses();
}
