/*
 * Holds a value that can differ per scope, keyed by the id from ScopeId.current. The root scope
 * bypasses all locking. Other scopes share an AtomicReference to a ScopeState. Reads take no lock.
 * Writes run under lock, first trying to update in place and otherwise publishing a new state
 * built by with.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ScopedValue {
    public final AtomicReference<ScopeState> states = new AtomicReference<ScopeState>(InitialStates.empty());
    public Object value;

    public final Object lock = new Object();

    public final Object get() {
        final ScopeState state;
        long scopeId = ScopeId.current();

        // The root scope keeps its value in a plain field.
        if (scopeId == RootScopeId.get()) {
            return value;
        }
        state = states.get();

        return state.get(scopeId);

    }

    public final void set(Object obj) {
        long scopeId = ScopeId.current();

        if (scopeId == RootScopeId.get()) {
            value = obj;
            return;
        }
        synchronized (lock) {
            final ScopeState state;
            state = states.get();

            // When tryUpdate fails, the state from with replaces the old one through the
            // AtomicReference. A lock-free get therefore sees either the old state or the new one.
            if (!state.tryUpdate(scopeId, obj)) {
                final ScopeState updated;
                updated = state.with(scopeId, obj);

                states.set(updated);
                final Unit unit;
                unit = Unit.INSTANCE;

                return;
            }
        }
    }
}
