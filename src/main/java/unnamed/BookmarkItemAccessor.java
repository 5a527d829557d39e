/*
 * Maps a list index to keyAccessor's result for the item at that index, giving an index-based
 * lookup for a lazy list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BookmarkItemAccessor implements Function1 {
    public final Function1 keyAccessor;
    public final List items;

    public BookmarkItemAccessor(Function1 keyAccessor, List items) {
        this.keyAccessor = keyAccessor;
        this.items = items;
    }

    public final Object itemAt(int index) {
        return keyAccessor.invoke(items.get(index));
    }

    @Override
    public Object invoke(Object arg0) {
        // An index outside the list throws from List.get.
        return itemAt(((Number) arg0).intValue());
    }
}
