/*
 * Converts between dp, px and sp with getDensity: toPx multiplies by density, toDp divides, and
 * the sp paths go through the inherited spToDp and dpToSp. Packed sizes hold two float bit
 * patterns in one long, width in the high half and height in the low half.
 */
package unnamed;

public interface DensityConverter extends FontScaleConverter {
  float getDensity();

  default int roundToPx(float value) {
    float px = toPx(value);
    // Either infinity maps to Integer.MAX_VALUE.
    if (Float.isInfinite(px)) return Integer.MAX_VALUE;
    return Math.round(px);
  }

  default long toLongFromPx(float width) {
    return dpToSp(toDp(width));
  }

  default long toPxSize(long size) {
    // This sentinel is passed through as Size's unspecified value without conversion.
    if (size != 9205357640488583168L) {
      float width = toPx(DpSize.getWidth(size));
      // For example, at density 2 a 10-by-20 dp size packs 20 and 40 px.
      long valueOfFloatPair = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(toPx(DpSize.getHeight(size))) & 0xffffffffL;
      return Size.create(valueOfFloatPair);
    }
    return Size.Companion.getUnspecified();
  }

  default float toDpFromInt(int px) {
    // For example, 30 px at density 1.5 gives 20 dp.
    return Dp.fromFloat(px / getDensity());
  }

  default float toDp(float px) {
    return Dp.fromFloat(px / getDensity());
  }

  default float toPxFromSp(long sp) {
    // Any unit other than sp is sent to Validation.fail.
    if (!TextUnitType.equalsImpl(TextUnit.getType(sp), TextUnitType.Companion.getSp())) {
      Validation.fail("Only Sp can convert to Px");
    }
    return toPx(spToDp(sp));
  }

  default long toDpSize(long size) {
    if (size != 9205357640488583168L) {
      return DpSizeFactory.create(toDp(Float.intBitsToFloat((int) (size >> 32))), toDp(Float.intBitsToFloat((int) (size & 0xffffffffL))));
    }
    return DpSize.Companion.getUnspecified();
  }

  default float toPx(float dp) {
    return dp * getDensity();
  }

  default int roundToPxFromSp(long sp) {
    return Math.round(toPxFromSp(sp));
  }
}
