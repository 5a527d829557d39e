/*
 * Adapts an iterator so that each element comes paired with its zero-based position as an
 * IndexedValue; removal is rejected.
 */
package unnamed;

import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IndexedIterator<T> implements Iterator<IndexedValue<? extends T>>, KMappedMarker {
    public int index;
    public final Iterator<? extends T> iterator;

    public IndexedIterator(Iterator<? extends T> it) {
        it.getClass();
        this.iterator = it;
    }

    @Override
    public final IndexedValue<T> next() {
        T next;
        // The counter advances before the underlying next, so a failing next still uses up an
        // index. Past Integer.MAX_VALUE the stored index wraps negative, and throwIndexOverflow
        // throws.
        int i = this.index;
        this.index = i + 1;
        if (i < 0) {
            CollectionsKt.throwIndexOverflow();
        }
        next = this.iterator.next();
        return new IndexedValue<>(i, next);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
