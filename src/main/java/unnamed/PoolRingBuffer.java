/*
 * A ring buffer whose base receives the owner and an array of eight newly built RingBufferItemImpl
 * slots. Each instance gets its own array.
 */
package unnamed;

public final class PoolRingBuffer extends RingBufferBase {
    public PoolRingBuffer(RingBufferOwner ringBufferOwner) {
        super(ringBufferOwner, createItems());
    }

    private static RingBufferItem[] createItems() {
        RingBufferItem[] ringBufferItemArr = new RingBufferItem[8];
        for (int index = 0; index < 8; index++) {
            ringBufferItemArr[index] = new RingBufferItemImpl();
        }
        return ringBufferItemArr;
    }
}
