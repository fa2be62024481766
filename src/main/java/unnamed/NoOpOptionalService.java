/*
 * Implements OptionalService while declaring no members of its own.
 */
package unnamed;

public final class NoOpOptionalService implements OptionalService {
}
