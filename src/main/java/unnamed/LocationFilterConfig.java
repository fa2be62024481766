/*
 * Thresholds LocationService reads when deciding which location fixes enter its queue.
 */
package unnamed;

public class LocationFilterConfig {
    boolean enabled;
    int maxAccuracy;
    int minIntervalSeconds;
    int maxAgeSeconds;
    int maxQueueSize;
    boolean skipSamePosition;
}
