/*
 * Implements AuxiliaryService while declaring no members of its own.
 */
package unnamed;

public final class NoOpAuxiliaryService implements AuxiliaryService {
}
