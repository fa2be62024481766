/*
 * Implements ExtensionService while declaring no members of its own.
 */
package unnamed;

public final class NoOpExtensionService implements ExtensionService {
}
