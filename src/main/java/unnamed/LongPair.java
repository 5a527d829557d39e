/*
 * An immutable pair of two packed long size values: the first is compared and hashed as an
 * IntSize, the second as a DpSize. The companion builds a pair from either value, using a Density
 * to derive the other.
 */
package unnamed;

public final class LongPair {

    public static final Companion Companion = new Companion(null);

    /**
     * Both halves are the zero size of their type.
     */
    public static final LongPair ZERO = new LongPair(IntSize.Companion.getZero(), DpSize.Companion.getZero(), null);
    public final long first;
    public final long second;

    public LongPair(long j, long j2, DefaultConstructorMarker defaultConstructorMarker) {
        this(j, j2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongPair)) {
            return false;
        }
        LongPair longPair = (LongPair) obj;
        return IntSize.areEqual(this.first, longPair.first) && DpSize.areEqual(this.second, longPair.second);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the usual multiplier of 31, which fits equals because equal
        // pairs hash equally.
        return (IntSize.hash(this.first) * 31) + DpSize.hash(this.second);
    }

    public LongPair(long j, long j2) {
        this.first = j;
        this.second = j2;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The Dp size is converted to pixels with density and rounded to an integer size for
         * first, while l itself is kept unchanged as second.
         */
        public final LongPair fromDpSize(long l, Density density) {
            long size = IntSizeKt.roundToIntSize(density.toSize(l));
            return new LongPair(size, l, null);
        }

        /**
         * The integer size is widened to a float size and then converted to Dp for second, while l
         * is kept unchanged as first.
         */
        public final LongPair fromIntSize(long l, Density density) {
            long dpSize = density.toDpSize(IntSizeKt.toSize(l));
            return new LongPair(l, dpSize, null);
        }

        public Companion() {
        }
    }
}
