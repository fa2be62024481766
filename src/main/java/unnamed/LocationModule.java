/*
 * Empty BaseModule subtype, the type of one NaviFlowTracker field.
 */
package unnamed;

public interface LocationModule extends BaseModule
{

}
