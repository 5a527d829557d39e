package unnamed;

/**
 * Callback that passes a value to a ValueWriter visitor in a single accept call.
 */
public interface ValueCallback2 {
    public void accept(ValueWriter visitor, Object value);
}
