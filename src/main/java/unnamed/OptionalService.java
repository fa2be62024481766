package unnamed;

/** An optional service slot; NoOpOptionalService fills it with nothing. */
public interface OptionalService extends BaseService {
}
