package unnamed;

import kotlin.collections.ArraysKt;

/**
 * A binary min-heap keyed by long values, addressed by stable element id.
 *
 * Ids are stable across insertion and removal, and unbounded (the internal tables
 * double on demand). Backed by a long array plus a parallel int array of ids; freed ids
 * are kept in a free list threaded through the positions table.
 *
 * Operations:
 *
 *  - [insert] — O(log n); returns the new element's id.
 *  - [peekMin] — O(1); the smallest key, or the supplied fallback when empty.
 *  - [remove] — O(log n); removes by id.
 */
public final class IndexedLongHeap {
    public int size;
    public int freeHead;
    public long[] values;
    public int[] ids;
    public int[] positions;

    /**
     * positions[i] = i + 1 chains the free ids 0 → 1 → … → 16. freeHead starts at 0, and reaching
     * 16 (the table length) triggers growth.
     */
    public IndexedLongHeap() {
        this.values = new long[16];
        this.ids = new int[16];
        int[] iArr = new int[16];
        for (int i = 0; i < 16; i++) {
            iArr[i] = i + 1;
        }
        this.positions = iArr;
    }

    public final int insert(long key) {
        ensureCapacity(this.size + 1);
        int index = this.size;
        this.size = index + 1;
        int id = allocateId();
        this.values[index] = key;
        ids[index] = id;
        // While an id is live, positions[id] is its heap index. Once freed, it holds the next free
        // id.
        positions[id] = index;
        siftUp(index);
        return id;
    }

    public final int allocateId() {
        int[] positions = this.positions;
        int length = positions.length;
        // freeHead equal to the table length means the free list is exhausted. Every new slot
        // starts as i + 1, so when 16 grows to 32, ids 16 and up form a fresh chain (16 → 17 → …).
        if (this.freeHead >= length) {
            int newLength = length * 2;
            positions = new int[newLength];
            for (int i = 0; i < newLength; i++) {
                positions[i] = i + 1;
            }
            ArraysKt.copyInto(this.positions, positions, 0, 0, this.positions.length);
            this.positions = positions;
        }
        int id = this.freeHead;
        this.freeHead = positions[id];
        return id;
    }

    public final void ensureCapacity(int required) {
        int length = values.length;
        if (required <= length) {
            return;
        }
        int newLength = length * 2;
        long[] newValues = new long[newLength];
        int[] newIds = new int[newLength];
        ArraysKt.copyInto(values, newValues, 0, 0, values.length);
        ArraysKt.copyInto(ids, newIds, 0, 0, ids.length);
        values = newValues;
        ids = newIds;
    }

    public final void releaseId(int id) {
        positions[id] = this.freeHead;
        this.freeHead = id;
    }

    /**
     * An empty heap returns the fallback and leaves the heap unchanged.
     */
    public final long peekMin(long fallback) {
        return size > 0 ? values[0] : fallback;
    }

    /**
     * The id must be live, since positions of a freed id hold a free-list link. The last element
     * fills the gap and may need to move up or down, so both sifts run.
     */
    public final void remove(int id) {
        int index = positions[id];
        swap(index, size - 1);
        size--;
        siftUp(index);
        siftDown(index);
        releaseId(id);
    }

    public final void siftDown(int index) {
        long[] values = this.values;
        // Only indices below size / 2 have a child.
        int half = size >> 1;
        while (index < half) {
            // Shift binds looser than +, so right = (index + 1) * 2. For index 0, right is 2 and
            // left is 1.
            int right = index + 1 << 1;
            int left = right - 1;
            if (right < size && Long.compare(values[right], values[left]) < 0) {
                if (Long.compare(values[right], values[index]) < 0) {
                    swap(right, index);
                    index = right;
                    continue;
                }
            } else if (Long.compare(values[left], values[index]) < 0) {
                swap(left, index);
                index = left;
                continue;
            }
            break;
        }
    }

    public final void siftUp(int index) {
        long[] values = this.values;
        long key = values[index];
        int parent;
        for (; index > 0; index = parent) {
            // Equivalent to (index - 1) / 2: index 5 and index 6 both have parent 2.
            parent = (index + 1 >> 1) - 1;
            // Stops on equal keys, so equal keys are never swapped upward.
            if (Long.compare(values[parent], key) <= 0) {
                break;
            }
            swap(parent, index);
        }
    }

    public final void swap(int first, int second) {
        long[] values = this.values;
        int[] ids = this.ids;
        int[] positions = this.positions;
        long key = values[first];
        values[first] = values[second];
        values[second] = key;
        int firstId = ids[first];
        // secondId is the id that now sits at first. Both positions entries are updated so ids and
        // positions stay inverse.
        int secondId = ids[first] = ids[second];
        ids[second] = firstId;
        positions[secondId] = first;
        positions[firstId] = second;
    }
}
