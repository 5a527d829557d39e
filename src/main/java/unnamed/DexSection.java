/*
 * Lists five sections, each holding a fixed long value equal to its declaration position, from 0
 * to 4.
 */
package unnamed;

public enum DexSection {
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    public final long value;

    DexSection(long j) {
        this.value = j;
    }

    public long getValue() {
        return this.value;
    }
}
