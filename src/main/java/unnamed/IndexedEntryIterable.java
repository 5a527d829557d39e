/*
 * Iterable view over one group in a slot store, identified by owner, index and scope. Each
 * iterator() call starts a fresh GroupIterator over the same entry, so the view can be iterated
 * more than once.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedEntryIterable<R> implements GroupNode, Iterable<R>, ReadOnlyMarker {
    public final GroupSource entry;
    public final int index;
    public final Object key;
    public final SlotStore owner;
    public final Iterable<R> self;
    public final GroupPath scope;

    public IndexedEntryIterable(SlotStore owner, int index, GroupSource entry, GroupPath scope) {
        this.owner = owner;
        this.index = index;
        this.entry = entry;
        this.scope = scope;
        this.key = entry.getKey();
        this.self = this;
    }

    /**
     * Equality uses only index, owner and scope; entry and key are ignored, so two views of the
     * same position compare equal. hashCode combines the same three fields.
     */
    public boolean equals(Object other) {
        if (other instanceof IndexedEntryIterable) {
            IndexedEntryIterable indexedEntryIterable = (IndexedEntryIterable) other;
            if (indexedEntryIterable.index == this.index && Intrinsics.areEqual(indexedEntryIterable.owner, this.owner) && Intrinsics.areEqual(indexedEntryIterable.scope, this.scope)) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        return (((this.index * 31) + this.owner.hashCode()) * 31) + this.scope.hashCode();
    }

    @Override
    public Iterator<R> iterator() {
        return new GroupIterator(this.owner, this.index, this.entry, this.scope);
    }
}
