package unnamed;

/**
 * 时间顺序性数据包
 */
public abstract class TimedPacket {

    private static volatile long lastTimestamp;
    protected long timestamp;
    protected short type;

    public final long getTimestamp() {
        return timestamp;
    }

    public final short getType() {
        return type;
    }

    protected static long nextTimestamp() {
        synchronized (TimedPacket.class) {
            long timestamp = System.currentTimeMillis();
            // Never repeats and never goes backwards. Two calls in the same millisecond 1000 give
            // 1000, then 1001.
            timestamp = timestamp > lastTimestamp ? timestamp : ++lastTimestamp;
            lastTimestamp = timestamp;
            return timestamp;
        }
    }
}
