/*
 * Throws IllegalArgumentException whose message is message, value and suffix joined as text.
 */
package unnamed;

public final class ArgumentErrors2 {
    public static void fail(String message, Object value, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).append(suffix).toString());
    }
}
