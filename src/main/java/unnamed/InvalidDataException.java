/*
 * Checked exception that carries a caller-supplied message and nothing else.
 */
package unnamed;

public final class InvalidDataException extends Exception {
    public InvalidDataException(String str) {
        super(str);
    }
}
