package unnamed;

/** A content type registered in ContentTypeRegistry. */
public interface ModuleType {
}
