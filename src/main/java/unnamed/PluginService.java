package unnamed;

/** An optional service slot; NoOpPluginService fills it with nothing. */
public interface PluginService extends BaseService {
}
