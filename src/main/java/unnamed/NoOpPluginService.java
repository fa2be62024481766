/*
 * Implements PluginService while declaring no members of its own.
 */
package unnamed;

public final class NoOpPluginService implements PluginService {
}
