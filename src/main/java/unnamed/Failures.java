/*
 * Builds a message by appending the prefix and three values with no separators, then throws it as
 * an IllegalArgumentException.
 */
package unnamed;

public final class Failures {

    public static void throwWithDetails(
            String errorPrefix, Object expected, Object actual, Object extra) {
        StringBuilder sb = new StringBuilder(errorPrefix).append(expected).append(actual).append(extra);
        throw new IllegalArgumentException(sb.toString());
    }
}
