/*
 * Builds and caches, under a caller-chosen name, fresh instances of every Plugin subclass listed
 * by PluginClassProvider. The class list doesn't depend on the name, so each new name gets its own
 * separate instances of the same classes. A class that fails to instantiate is skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginManager {
    private static final String TAG = PluginManager.class.getSimpleName();

    /**
     * 插件缓存
     */
    private Map<String, List<Plugin>> pluginsCache = null;

    private PluginManager() {
        this.pluginsCache = new HashMap<>();
    }

    public static PluginManager getInstance() {
        return PluginManager.InstanceHolder.instance;
    }

    /**
     * 获取插件
     * @param name 缓存插件列表所用的名称
     * @return 插件列表，没有可用插件时为null
     */
    public final List<Plugin> getPlugins(String name) {
        // A cached list is returned directly, so every call with the same name gets the same list
        // object.
        List<Plugin> plugins = pluginsCache.get(name);
        if (plugins == null) {
            PluginClassProvider instance = ServiceLocator2.locate(PluginClassProvider.class);
            if (instance == null) {

                return null;
            }
            List<Class> pluginClassList = instance.getClasses();
            if (pluginClassList == null) {

                return null;
            }
            plugins = new ArrayList<>();

            for (Class pluginClass : pluginClassList) {
                if (Plugin.class.isAssignableFrom(pluginClass)) {

                    try {
                        plugins.add((Plugin) pluginClass.newInstance());
                    } catch (IllegalAccessException | InstantiationException e) {

                    }
                }
            }
            // Null results are never stored, so after a missing provider, a null list or no usable
            // plugin, the next call for that name tries again from scratch.
            if (plugins.size() <= 0) {

                return null;
            }

            pluginsCache.put(name, plugins);

        }
        return plugins;
    }

    static final class InstanceHolder {
        static PluginManager instance = new PluginManager();
    }
}
