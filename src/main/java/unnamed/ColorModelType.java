/*
 * Identifies color models by plain long ids kept in static constants that the static initializer
 * sets once, with static helpers to compare, hash, take the upper half of and name an id. The
 * nested Companion has no state of its own and only forwards to the static getters.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ColorModelType
{
    public static final Companion Companion;

    public static final long rgb;

    public static final long lab;

    public static final long cmyk;

    public static final long xyz;

    public static final long getLab() {
        return lab;
    }

    public static final long getRgb() {
        return rgb;
    }

    public static final long getXyz() {
        return xyz;
    }

    public static long createId(long i) {
        return i;
    }

    public static final boolean equals(long id, long other) {
        return id == other;
    }

    /**
     * The arithmetic shift keeps the top 32 bits of the id as the int result, so the sign of the
     * upper half carries through.
     */
    public static final int getHigh32(long id) {
        return (int) (id >> 32);
    }

    public static int hashCode(long id) {
        return Long.hashCode(id);
    }

    /**
     * Compares against the known ids in a fixed order by value; any other long, zero included,
     * yields "Unknown".
     */
    public static String toString(long id) {
		if (equals(id, rgb)) {
            return "Rgb";
        } else if (equals(id, xyz)) {
            return "Xyz";
        } else if (equals(id, lab)) {
            return "Lab";
        } else if (equals(id, cmyk)) {
            return "Cmyk";
        } else {
            return "Unknown";
        }
    }

    static {
        Companion = new Companion(null);
        // createId returns its argument unchanged, so each constant is exactly the literal passed
        // here.
        rgb = createId(12884901888L);
        xyz = createId(12884901889L);
        lab = createId(12884901890L);
        cmyk = createId(17179869187L);
    }
	
	public static final class Companion
	{
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final long getRgb() {
			return ColorModelType.getRgb();
		}

		public final long getXyz() {
			return ColorModelType.getXyz();
		}

		public final long getLab() {
			return ColorModelType.getLab();
		}

		public Companion() {
		}
	}
}
