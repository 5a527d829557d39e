package unnamed

/**
 * Read-only Set view over a ScatterTable. Changes to the table show through.
 */
internal class ReadOnlyScatterSet<E>(
    val set: ScatterTable,
) : Set<E> {
    override val size: Int
        get() = set.count()

    override fun isEmpty(): Boolean = set.isEmpty()

    override fun contains(element: E): Boolean = set.contains(element)

    override fun containsAll(elements: Collection<E>): Boolean =
        elements.all { set.contains(it) }

    override fun iterator(): Iterator<E> =
        iterator {
            val array = set.elements
            val metadata = set.metadata
            // Each metadata Long packs eight slot bytes. A slot's index is blockIndex*8 +
            // slotIndex, e.g. block 2 slot 3 → 19.
            for (blockIndex in 0 until metadata.lastIndex) {
                var occupied = metadata[blockIndex]
                // Skip groups whose slots are all empty or deleted (high bit of every byte set)
                if ((occupied.inv() shl 7) and occupied and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    // The group at size-2 yields only 7 slots, and iteration stops after it.
                    val bitCount = if (blockIndex == metadata.size - 2) 7 else 8
                    for (slotIndex in 0 until bitCount) {
                        // A slot is full when the high bit of its metadata byte is clear
                        if (occupied and 0xFF < 0x80) {
                            @Suppress("UNCHECKED_CAST")
                            yield(array[(blockIndex shl 3) + slotIndex] as E)
                        }
                        occupied = occupied shr 8
                    }
                    if (bitCount != 8) break
                }
            }
        }
}
