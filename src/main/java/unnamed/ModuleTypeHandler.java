package unnamed;

/** The handler ContentTypeRegistry lists for ModuleType. */
public final class ModuleTypeHandler implements ModuleType {
}
