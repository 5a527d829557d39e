/*
 * Holds a value that can be replaced and later restored. push saves the current value on a history
 * stack before setting the new one, and pop sets the current value back to the one most recently
 * saved. clear empties the history and returns to the value given at construction.
 */
package unnamed;

import java.util.ArrayList;

public abstract class BaseHolder implements RevertibleValue {

    public final Object initial;

    public Object current;
    public final ArrayList history;

    public BaseHolder(final Object initial) {
        this.initial = initial;
        this.history = StackOps.newStack(null, 1, null);
        this.current = initial;
    }

    @Override
    public Object getCurrent() {
        return this.current;
    }

    public void setCurrent(final Object object) {
        this.current = object;
    }

    @Override
    public final void clear() {
        StackOps.clear(this.history);
        this.setCurrent(this.initial);
        this.onChanged();
    }

    @Override
    public void push(Object value) {
        StackOps.push(this.history, getCurrent());
        this.setCurrent(value);
    }

    @Override
    public void pop() {
        this.setCurrent(StackOps.pop(this.history));
    }

    public final Object getInitial() {
        return this.initial;
    }

    public abstract void onChanged();

    public static final int MAX_HISTORY = 8;
}
