package unnamed;

/** An optional service slot; NoOpAuxiliaryService fills it with nothing. */
public interface AuxiliaryService extends BaseService {
}
