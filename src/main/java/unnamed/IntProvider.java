/*
 * Shared ResultProvider whose get() returns Counter.count(), cast to int and boxed.
 */
package unnamed;

import java.util.List;

public final class IntProvider implements ResultProvider {
    public static final IntProvider INSTANCE = new IntProvider();

    @Override
    public final Object get() {
        List entries = EntryStore.entries;
        return (int) Counter.count();
    }
}
