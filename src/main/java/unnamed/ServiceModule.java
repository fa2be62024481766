/*
 * Empty BaseModule subtype, typed as one NaviFlowTracker field.
 */
package unnamed;

public interface ServiceModule extends BaseModule
{

}
