package unnamed;

/**
 * Tracks the presentation-timestamp clock of a media stream: offset adjustment,
 * 90 kHz tick ↔ microsecond conversion, and 33-bit wraparound handling.

 * [adjustTimestamp] takes microseconds; [unwrapTimestamp] and [wrapTimestamp] take raw
 * 90 kHz ticks. The value -9223372036854775807L marks an unset time.

 * Thread-safe: all instance methods are synchronized.

 * @param firstSampleTimestampUs the first sample timestamp in microseconds
 */
public final class PtsClock {
    /**
     * Per-thread value, read only when the first sample timestamp is Long.MAX_VALUE - 1. The
     * calling thread must have set it before the first adjustment.
     */
    public final ThreadLocal lastValueHolder;

    public long offset;
    public long lastRawValue;
    public long lastSynced;

    public PtsClock(long firstSampleTimestampUs) {
        this.lastValueHolder = new ThreadLocal<Long>();
        reset(firstSampleTimestampUs);
    }

    /**
     * 90,000 ticks equal one second, so 90,000 ticks → 1,000,000 µs.
     */
    public static long ticksToMicros(long ticks) {
        return TimeUtils.scale(ticks, 1_000_000L, 90_000L);
    }

    public static long microsToTicks(long micros) {
        return TimeUtils.scale(micros, 90_000L, 1_000_000L);
    }

    /** Adjusts [timestamp] by the offset, establishing the offset on the first call. */
    public synchronized long adjustTimestamp(long timestamp) {
        // An unset input neither establishes the offset nor updates lastSynced.
        if (timestamp == -9223372036854775807L) return -9223372036854775807L;
        if (!hasOffset()) {
            long firstTimestamp = lastRawValue;
            // Long.MAX_VALUE - 1 takes the first timestamp from the calling thread's holder.
            offset = (firstTimestamp == 9223372036854775806L ? ((Long) Checks.checkNotNull((Long) lastValueHolder.get())).longValue() : firstTimestamp) - timestamp;
            // Wakes any thread waiting on this object's monitor.
            notifyAll();
        }
        // Stores the unadjusted value, which is the reference for the next unwrap. It is only set
        // once the offset exists.
        lastSynced = timestamp;
        return timestamp + offset;
    }

    /** Unwraps a 33-bit 90 kHz tick value to the wrap closest to the last timestamp, then adjusts it. */
    public synchronized long unwrapTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) return -9223372036854775807L;
        long last = lastSynced;
        if (last != -9223372036854775807L) {
            long lastTicks = microsToTicks(last);
            // The period is 2^33 ticks, and adding 2^32 rounds to the nearest wrap. For example,
            // lastTicks 8,589,934,000 gives wrapCount 1, and raw 100 becomes 8,589,934,692 rather
            // than 100.
            long wrapCount = (4294967296L + lastTicks) / 8589934592L;
            long previousWrap = (wrapCount - 1L) * 8589934592L + timestamp;
            timestamp += wrapCount * 8589934592L;
            // Strict less-than means a tie goes to the later wrap.
            if (Math.abs(previousWrap - lastTicks) < Math.abs(timestamp - lastTicks)) {
                timestamp = previousWrap;
            }
        }
        return adjustTimestamp(ticksToMicros(timestamp));
    }

    /** Unwraps a 33-bit 90 kHz tick value to the first wrap not before the last timestamp, then adjusts it. */
    public synchronized long wrapTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) return -9223372036854775807L;
        long last = lastSynced;
        if (last != -9223372036854775807L) {
            long lastTicks = microsToTicks(last);
            // Floor division. If lastTicks is 2^33 + 500 and raw is 100, the same wrap gives 2^33
            // + 100, which is before the last value, so the result is 2 · 2^33 + 100.
            long wrapCount = lastTicks / 8589934592L;
            long sameWrap = wrapCount * 8589934592L + timestamp;
            timestamp += (wrapCount + 1L) * 8589934592L;
            if (sameWrap >= lastTicks) {
                timestamp = sameWrap;
            }
        }
        return adjustTimestamp(ticksToMicros(timestamp));
    }

    /** The first sample timestamp, or unset when it is Long.MAX_VALUE or Long.MAX_VALUE - 1. */
    public synchronized long getLastRawValue() {
        long first = lastRawValue;
        if (first == Long.MAX_VALUE || first == 9223372036854775806L) return -9223372036854775807L;
        return first;
    }

    /** The last adjusted timestamp, or [getLastRawValue] when none has been processed. */
    public synchronized long getCurrentTimestamp() {
        long last = lastSynced;
        if (last == -9223372036854775807L) return getLastRawValue();
        return last + offset;
    }

    /** The offset (in µs) added to timestamps; unset if not yet established. */
    public synchronized long getOffset() {
        return offset;
    }

    /** Whether the offset has been established. */
    public synchronized boolean hasOffset() {
        return offset != -9223372036854775807L;
    }

    /** Resets all clock state; the next timestamp establishes the new offset. */
    public synchronized void reset(long nextSampleTimestampUs) {
        lastRawValue = nextSampleTimestampUs;
        // A first sample timestamp of Long.MAX_VALUE fixes the offset at 0, so timestamps pass
        // unchanged. Any other value leaves the offset unset until the first adjustment.
        offset = nextSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        lastSynced = -9223372036854775807L;
    }
}
