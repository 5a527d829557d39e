package unnamed;

import androidx.core.util.Consumer;

/**
 * Adds and removes Consumer listeners for trim-memory events.
 */
public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(Consumer listener);

    void removeOnTrimMemoryListener(Consumer listener);
}
