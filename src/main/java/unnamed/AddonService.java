package unnamed;

/** An optional service slot; NoOpAddonService fills it with nothing. */
public interface AddonService extends BaseService {
}
