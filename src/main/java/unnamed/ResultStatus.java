/*
 * Four result states, each carrying a fixed integer code 0 through 3.
 */
package unnamed;

public enum ResultStatus {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);
    
    public final int value;

    ResultStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
