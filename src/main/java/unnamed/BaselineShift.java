/*
 * Wraps a float multiplier as a value type. Static helpers work on the raw float, so callers can
 * keep it unboxed; boxImpl and unboxImpl move between the float and an object when one is needed.
 * Fixed constants are Superscript 0.5, Subscript -0.5, None 0 and Unset NaN, and the companion
 * exposes the first three.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaselineShift {
    public static final BaselineShiftCompanion Companion = new BaselineShiftCompanion(null);
    public static final float Superscript = constructorImpl(0.5f);
    public static final float Subscript = constructorImpl(-0.5f);
    public static final float None = constructorImpl(0.0f);
    /**
     * Because equality uses Float.compare, two Unset values are equal here, although NaN == NaN is
     * false.
     */
    public static final float Unset = constructorImpl(Float.NaN);
    public final float multiplier;

    public BaselineShift(float multiplier) {
        this.multiplier = multiplier;
    }

    public static final float getNone() {
        return None;
    }

    public static final float getSubscript() {
        return Subscript;
    }

    public static final float getSuperscript() {
        return Superscript;
    }

    public static final BaselineShift boxImpl(float f) {
        return new BaselineShift(f);
    }

    /**
     * Returns its argument unchanged; any float, NaN included, is accepted.
     */
    public static float constructorImpl(float multiplier) {
        return multiplier;
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.multiplier, other);
    }

    /**
     * Null and non-BaselineShift objects give false. Float.compare also separates 0.0f from -0.0f,
     * so None does not equal a shift of -0.0f.
     */
    public static boolean equalsImpl(float f, Object obj) {
        if (!(obj instanceof BaselineShift)) {
            return false;
        }
        if (Float.compare(f, ((BaselineShift) obj).unboxImpl()) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same comparison to two raw floats with no boxing.
     */
    public static final boolean equalsImpl0(float f, float f2) {
        return Float.compare(f, f2) == 0;
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.multiplier);
    }

    public static int hashCodeImpl(float f) {
        // Float.hashCode follows the same bit rules as Float.compare, which keeps hashCode in step
        // with equals.
        return Float.hashCode(f);
    }

    @Override
    public String toString() {
        return toStringImpl(this.multiplier);
    }

    public static String toStringImpl(float f) {
        // For example, 0.5f gives "BaselineShift(multiplier=0.5)".
        return "BaselineShift(multiplier=" + f + ')';
    }

    public final float unboxImpl() {
        return this.multiplier;
    }

    public static final class BaselineShiftCompanion {
        /**
         * The marker is ignored; this overload only delegates to the no-argument constructor.
         */
        public BaselineShiftCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public BaselineShiftCompanion() {
        }

        public final float getNone() {
            return BaselineShift.None;
        }

        public final float getSubscript() {
            return BaselineShift.Subscript;
        }

        public final float getSuperscript() {
            return BaselineShift.Superscript;
        }
    }
}
