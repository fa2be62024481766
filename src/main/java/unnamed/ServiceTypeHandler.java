package unnamed;

/** The handler ContentTypeRegistry lists for ServiceType. */
public final class ServiceTypeHandler implements ServiceType {
}
