package unnamed;

/** An optional service slot; NoOpExtensionService fills it with nothing. */
public interface ExtensionService extends BaseService {
}
