package unnamed;

/** The app's table from a service interface to its implementation class (ClassMapping). */
public interface ClassMappingProvider {
    /**
     * Returns the implementation class mapped to the service interface clz.
     */
    Class getMappedClass(Class clz);
}
