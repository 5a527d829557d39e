/*
 * Concatenates its four arguments directly into one message and always throws it as
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentErrors3 {

    public static final void fail(String prefix, int firstNumber, Object value, int secondNumber) {
        String detailed = prefix + firstNumber + value + secondNumber;
        throw new IllegalArgumentException(detailed);
    }
}
