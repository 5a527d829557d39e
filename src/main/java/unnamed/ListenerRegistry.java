/*
 * Holds listeners in an ArrayList; duplicates may be added, and removal drops only the first equal
 * entry.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {

    public final ArrayList listeners = new ArrayList();

    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
