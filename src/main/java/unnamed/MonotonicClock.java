/*
 * Delegates monotonic time to PlatformClock. now returns its current reading, and the companion
 * helpers treat a raw long as a time mark: create returns it unchanged, elapsedNow measures the
 * time since it, and minus takes the difference between two marks.
 */
package unnamed;

public final class MonotonicClock {
    public static final MonotonicClock INSTANCE = new MonotonicClock();

    public long now() {
        return PlatformClock.INSTANCE.read();
    }

    @Override
    public String toString() {
        return PlatformClock.INSTANCE.toString();
    }

    public abstract static class Companion implements Comparable {
        public static long create(long j) {
            return j;
        }

        public static long elapsedNow(long j) {
            return PlatformClock.INSTANCE.elapsedFrom(j);
        }

        public static final long minus(long j, long j2) {
            return PlatformClock.INSTANCE.differenceBetween(j, j2);
        }
    }
}
