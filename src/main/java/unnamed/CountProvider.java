/*
 * Singleton provider whose getCount returns Collections2.count() cast to int and boxed as the
 * result object.
 */
package unnamed;

import java.util.List;

public final class CountProvider implements ResultProvider {
    public static final CountProvider instance = new CountProvider();

    @Override
    public final Object getCount() {
        List objects = EmptyCollections.EMPTY;
        return (int) Collections2.count();
    }
}
