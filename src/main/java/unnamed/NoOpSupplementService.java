/*
 * Implements SupplementService while declaring no members of its own.
 */
package unnamed;

public final class NoOpSupplementService implements SupplementService {
}
