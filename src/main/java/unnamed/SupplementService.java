package unnamed;

/** An optional service slot; NoOpSupplementService fills it with nothing. */
public interface SupplementService extends BaseService {
}
