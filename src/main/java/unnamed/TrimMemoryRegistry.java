package unnamed;

/**
 * Adds and removes ValueConsumer listeners for trim-memory events.
 */
public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(ValueConsumer listener);

    void removeOnTrimMemoryListener(ValueConsumer listener);
}
