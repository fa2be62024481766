package unnamed;

/** ClassMapping's implementation of ExtraService. */
public final class ExtraServiceImpl implements ExtraService {
}
