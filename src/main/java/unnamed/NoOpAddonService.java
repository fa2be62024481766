/*
 * Implements AddonService while declaring no members of its own.
 */
package unnamed;

public final class NoOpAddonService implements AddonService {
}
