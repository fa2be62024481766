/*
 * Empty BaseModule subtype, held by a NaviFlowTracker field.
 */
package unnamed;

public interface LifecycleModule extends BaseModule
{
}
