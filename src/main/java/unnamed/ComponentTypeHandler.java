package unnamed;

/** The handler ContentTypeRegistry lists for ComponentType. */
public final class ComponentTypeHandler implements ComponentType {
}
