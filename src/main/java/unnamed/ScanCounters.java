/*
 * Two process-wide static int counters, both starting at zero, with no methods.
 */
package unnamed;

public final class ScanCounters {
	public static int first = 0;
	public static int second = 0;
}
