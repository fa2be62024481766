/*
 * Empty BaseModule subtype serving as a NaviFlowTracker field type.
 */
package unnamed;

public interface JsBridgeModule extends BaseModule
{
}
