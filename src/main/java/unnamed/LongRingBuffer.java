/*
 * A growable first-in-first-out queue of primitive longs stored in a circular array whose length
 * is always a power of two, so indexes wrap with & mask. head is the oldest slot, tail the newest,
 * and size the count of elements. addLast advances tail, removeFirst advances head, and a full
 * buffer doubles its array before inserting.
 */
package unnamed;

public final class LongRingBuffer {

    public long[] elements;
    public int head;
    public int mask;
    public int size;
    public int tail;

    public final void addLast(long j) {
        if (this.size == this.elements.length) {
            grow();
        }
        long[] array = this.elements;
        // tail starts at -1, so the first add writes slot (-1 + 1) & mask, which is 0.
        int index = (this.tail + 1) & this.mask;
        this.tail = index;
        array[index] = j;
        this.size++;
    }

    /**
     * Only the indexes are reset; old values stay in the array but can no longer be reached.
     */
    public final void clear() {
        this.head = 0;
        this.tail = -1;
        this.size = 0;
    }

    public final long getFirst() {
        if (this.size == 0) {
            // The 0L return is reached only if ThrowHelper.throwEmpty returns normally.
            ThrowHelper.throwEmpty();
            return 0L;
        }
        return this.elements[this.head];
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final long removeFirst() {
        if (this.size == 0) {
            ThrowHelper.throwEmpty();
            return 0L;
        }
        long[] array = this.elements;
        int index = this.head;
        long value = array[index];
        // Wrapping with the mask lets head go from the last slot back to 0, for example 15 + 1 &
        // 15 gives 0.
        this.head = (index + 1) & this.mask;
        this.size--;
        return value;
    }

    public LongRingBuffer(int i) {
        // Capacity must lie between 0 and 2^30, so doubling it always stays within the int range
        // used as an array length.
        Checks.checkArgument(i >= 0 && i <= 1073741824);
        // capacity is rounded up to a power of two so that mask works as a modulo
        if (i == 0) {
            i = 1;
        } else if (Integer.bitCount(i) != 1) {
            // For example, 20 becomes highestOneBit(19) << 1, which is 32, while a power such as
            // 16 keeps its value.
            i = Integer.highestOneBit(i - 1) << 1;
        }
        this.head = 0;
        this.tail = -1;
        this.size = 0;
        this.elements = new long[i];
        this.mask = this.elements.length - 1;
    }

    /**
     * Called only when the buffer is full. It copies the elements oldest first into a doubled
     * array: first the run from head to the end, then the run from 0 up to head. For example,
     * length 4 with head 2 copies slots 2, 3 and then 0, 1, after which head is 0 and tail is size
     * - 1.
     */
    public final void grow() {
        long[] old = this.elements;
        int newLength = old.length << 1;
        // Doubling a length of 2^30 overflows int to a negative value.
        if (newLength < 0) {
            UnreachableHandler.fail();
            return;
        }
        long[] grown = new long[newLength];
        int length = old.length;
        int start = this.head;
        int tailPart = length - start;
        System.arraycopy(old, start, grown, 0, tailPart);
        System.arraycopy(this.elements, 0, grown, tailPart, start);
        this.head = 0;
        this.tail = this.size - 1;
        this.elements = grown;
        this.mask = grown.length - 1;
    }

    public LongRingBuffer() {
        this(16);
    }
}
