/*
 * createState ignores stateOwner and returns a new DefaultState; createState$default substitutes
 * DefaultStore.INSTANCE only when mask bit 1 is set.
 */
package unnamed;

public abstract class StateFactory {
    public static final State createState(StateOwner stateOwner) {
        return new DefaultState(null, 1, null);
    }

    public static State createState$default(StateOwner stateOwner, int mask, Object marker) {
        if ((mask & 1) != 0) {
            stateOwner = DefaultStore.INSTANCE;
        }
        return createState(stateOwner);
    }
}
