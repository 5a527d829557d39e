/*
 * Always throws IllegalArgumentException whose message is prefix followed by the long value.
 */
package unnamed;

public final class ArgumentErrors {
    public static void throwWithLong(String prefix, long value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }
}
