/*
 * Always throws IllegalArgumentException with prefix, value's string form, then suffix as a char.
 */
package unnamed;

public final class CharArgumentErrors {
    public static void throwWithObject(String prefix, Object value, int suffix) {
        throw new IllegalArgumentException(prefix + value + ((char) suffix));
    }
}
