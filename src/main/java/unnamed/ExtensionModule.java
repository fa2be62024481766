/*
 * Empty BaseModule subtype, also a field type in NaviFlowTracker.
 */
package unnamed;

public interface ExtensionModule extends BaseModule {
}
