/*
 * Empty BaseModule subtype, used as a field type in NaviFlowTracker.
 */
package unnamed;

public interface ConfigModule extends BaseModule
{

}
