package unnamed;

public abstract class TimeUtil {

    public static int toSeconds(int timeMs) {
        // -1 passes through as a marker. Other values truncate toward zero, so 1999 ms gives 1.
        if (timeMs == -1) {
            return -1;
        }
        return timeMs / 1000;
    }
}
