/*
 * Checked exception carrying a message; a null message is rejected with NullPointerException after
 * the superclass constructor runs.
 */
package unnamed;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
        message.getClass();
    }
}
