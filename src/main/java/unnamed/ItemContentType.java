/*
 * Maps a lazy-list index to a content type by running the wrapped function on the item at that
 * index, which must be within items.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ItemContentType implements Function1 {
    public final Function1 contentType;
    public final List items;

    public ItemContentType(Function1 contentType, List items) {
        this.contentType = contentType;
        this.items = items;
    }

    public final Object contentTypeAt(int index) {
        return contentType.invoke(items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return contentTypeAt(((Number) index).intValue());
    }
}
