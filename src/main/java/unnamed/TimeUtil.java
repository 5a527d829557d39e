package unnamed;

public abstract class TimeUtil {

    /** The current wall-clock time in epoch milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static int toSeconds(int timeMs) {
        // -1 passes through as a marker. Other values truncate toward zero, so 1999 ms gives 1.
        if (timeMs == -1) {
            return -1;
        }
        return timeMs / 1000;
    }
}
