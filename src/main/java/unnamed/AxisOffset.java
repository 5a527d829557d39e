/*
 * Accumulates a two-dimensional scroll offset packed into one long, and reports how much of it
 * lies past a limit. When an orientation is set, the limit applies along that orientation's axis;
 * when orientation is null, it applies to the overall distance. tryConsumeScroll adds a delta, and
 * once the relevant magnitude reaches the limit it calls consumeDelta for the leftover offset;
 * otherwise it returns the unspecified sentinel. mainAxisValue and crossAxisValue read the high or
 * low 32 bits depending on orientation, so every method that unpacks or repacks values must agree
 * on that layout.
 */
package unnamed;

public final class AxisOffset {
    public Orientation orientation;
    public long packedValue;

    /**
     * Default-argument constructor: bit 1 of defaultMask replaces orientation with null, and bit 2
     * replaces packedValue with PackedOffset zero.
     */
    public AxisOffset(Orientation orientation, long packedValue, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
        this((defaultMask & 1) != 0 ? null : orientation, (defaultMask & 2) != 0 ? PackedOffset.Companion.zero() : packedValue, null);
    }

    public static long tryConsumeScroll$default(AxisOffset axisOffset, long delta, float offsetLimit, boolean isFling, int i, Object obj) {
        // Bit 4 stands for the third parameter, so isFling defaults to true, which makes the call
        // commit the delta to packedValue.
        if ((i & 4) != 0) {
            isFling = true;
        }
        return axisOffset.tryConsumeScroll(delta, offsetLimit, isFling);
    }

    public static void setPackedValue$default(AxisOffset axisOffset, long packedValue, int defaultMask, Object obj) {
        if ((defaultMask & 1) != 0) {
            packedValue = PackedOffset.Companion.zero();
        }
        axisOffset.setPackedValue(packedValue);
    }

    /**
     * Returns the offset left after removing offsetLimit from packedValue. With an orientation,
     * only the main axis is reduced toward zero and the cross axis is kept as it is.
     */
    public final long consumeDelta(float offsetLimit) {
        Orientation orientation = this.orientation;
        long offsetAfterExceedingLimit = this.packedValue;

        if (orientation == null) {
            // Without an orientation, the offset is divided by its own distance and scaled by the
            // limit, and that amount is subtracted from the original offset.
            long unscrolledOffset = PackedOffset.div(offsetAfterExceedingLimit, PackedOffset.getDistance(offsetAfterExceedingLimit));
            long capedOffset = PackedOffset.times(unscrolledOffset, offsetLimit);
            offsetAfterExceedingLimit = PackedOffset.minus(this.packedValue, capedOffset);
        } else {
            // Example: a main value of -30 with limit 20 gives -30 - (-1 * 20) = -10, so the sign
            // is kept and only the excess remains.
            float mainAxisValue = mainAxisValue(this.packedValue) - Math.signum(mainAxisValue(this.packedValue)) * offsetLimit;

            float crossAxisValue = crossAxisValue(this.packedValue);

            // x is packed into the high 32 bits, y into the low 32 bits
            if (this.orientation == Orientation.Horizontal) {
                offsetAfterExceedingLimit = PackedOffset.fromBits(((long) Float.floatToRawIntBits(mainAxisValue) << 32) | (Float.floatToRawIntBits(crossAxisValue) & 4294967295L));
            } else {
                // For a vertical main axis the main value goes back into the low bits and the
                // cross value into the high bits, mirroring mainAxisValue.
                offsetAfterExceedingLimit = PackedOffset.fromBits((Float.floatToRawIntBits(mainAxisValue) & 4294967295L) | ((long) Float.floatToRawIntBits(crossAxisValue) << 32));
            }
        }

        return offsetAfterExceedingLimit;
    }

    public final float crossAxisValue(long j) {
        return Float.intBitsToFloat((int) (orientation == Orientation.Horizontal ? j & 4294967295L : j >> 32));
    }

    /**
     * When z is true the new sum replaces packedValue for good; when false, packedValue is
     * untouched and the sum is only a candidate for the limit check.
     */
    public final long tryConsumeScroll(long j, float f, boolean z) {
        long j2;
        if (z) {
            j2 = PackedOffset.plus(this.packedValue, j);
            this.packedValue = j2;
        } else {
            j2 = PackedOffset.plus(this.packedValue, j);
        }
        // Example: horizontal, stored x 0, delta x 30, limit 20: |30| >= 20, so consumeDelta sees
        // x 30 and returns x 10 with y unchanged. With limit 40 the unspecified sentinel is
        // returned instead.
        if ((this.orientation == null ? PackedOffset.getDistance(j2) : Math.abs(mainAxisValue(j2))) >= f) {
            // consumeDelta reads packedValue, so the candidate is swapped in and the previous
            // value restored afterwards; when z is true both values are already equal.
            long storedValue = this.packedValue;
            this.packedValue = j2;
            long excess = consumeDelta(f);
            this.packedValue = storedValue;
            return excess;
        }
        return PackedOffset.Companion.unspecified();
    }

    /**
     * Here x always comes from the high bits and y from the low bits, whatever the orientation.
     * Because both components are absolute, the angle lies between 0 and 90 degrees; for example,
     * (10, 3) gives about 16.7 degrees, which is valid for Horizontal but not for Vertical.
     * Exactly 30 degrees is valid for neither, and a null orientation is never valid.
     */
    public final boolean isScrollDirectionValid(long j) {
        long offset = PackedOffset.plus(this.packedValue, j);

        float xComp = Math.abs(Float.intBitsToFloat((int) (offset >> 32)));
        float yComp = Math.abs(Float.intBitsToFloat((int) (offset & 4294967295L)));

        float angle = (float) Math.atan2(yComp, xComp);

        double angleInDegrees = angle * 180.0f / Math.PI;

        return orientation == null ? false : orientation == Orientation.Horizontal ? angleInDegrees < 30.0d : orientation == Orientation.Vertical && angleInDegrees > 30.0d;
    }

    public final float mainAxisValue(long j) {
        return Float.intBitsToFloat((int) (orientation == Orientation.Horizontal ? j >> 32 : j & 4294967295L));
    }

    public final void setPackedValue(long j) {
        this.packedValue = j;
    }

    public final void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public AxisOffset(Orientation orientation, long packedValue) {
        this.orientation = orientation;
        this.packedValue = packedValue;
    }

    public AxisOffset(Orientation orientation, long packedValue, DefaultConstructorMarker defaultConstructorMarker) {
        this(orientation, packedValue);
    }
}
