package unnamed;

/** ClassMapper's implementation of DataSource. */
public final class DataSourceImpl implements DataSource {
}
