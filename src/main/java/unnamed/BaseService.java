package unnamed;

/** A business service that ServiceLocator hands out. */
public interface BaseService {
}
