/*
 * Throws NoSuchElementException with the given message and never returns normally.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Failures2 {
    public static void fail(String message) {
        throw new NoSuchElementException(message);
    }
}
