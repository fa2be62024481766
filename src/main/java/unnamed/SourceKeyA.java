package unnamed;

/** The service that opens an H5 page of another app's site (OpenUrlAction's download offer). */
public interface SourceKeyA extends BaseService {
    void openH5Page(Page page, H5Config config);
}
