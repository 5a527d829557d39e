/*
 * Reports Android by matching the java.vendor system property exactly.
 */
package unnamed;

public abstract class PlatformUtil {

    public static boolean isAndroid() {
        return "The Android Project".equals(System.getProperty("java.vendor"));
    }
}
