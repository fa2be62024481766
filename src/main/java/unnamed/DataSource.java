package unnamed;

/** A data source service (ClassMapper). */
public interface DataSource extends BaseService {
}
