/*
 * Immutable group of four longs. a(enabled) returns a when the flag is true and c when it is
 * false; b(enabled) returns b or d the same way, and e() returns b. c(...) builds a copy, and
 * d(...) first substitutes existing fields chosen by mask bits and then delegates to c. Equality
 * and hashing cover all four fields.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class rm4 {
    public final long a;
    public final long b;
    public final long c;
    public final long d;

    public rm4(long a, long b, long c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Bits 1, 2, 4 and 8 of mask pick a, b, c and d from colors. For example, mask 5 keeps a and c
     * and takes b and d from the arguments, which c() still swaps for the current values when they
     * equal 16L.
     */
    public static rm4 d(rm4 colors, long a, long b, long c, long d, int mask, Object marker) {
        return colors.c((mask & 1) != 0 ? colors.a : a, (mask & 2) != 0 ? colors.b : b, (mask & 4) != 0 ? colors.c : c, (mask & 8) != 0 ? colors.d : d);
    }

    public final long a(boolean enabled) {
        return enabled ? this.a : this.c;
    }

    public final long b(boolean enabled) {
        return enabled ? this.b : this.d;
    }

    public final rm4 c(long a, long b, long c, long d) {
        // A value of 16L keeps the current one
        long newA = a != 16L ? a : this.a;
        long newB = b != 16L ? b : this.b;
        long newC = c != 16L ? c : this.c;
        long newD = d != 16L ? d : this.d;
        return new rm4(newA, newB, newC, newD, null);
    }

    public final long e() {
        return this.b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof rm4)) {
            return false;
        }
        rm4 colors = (rm4) other;
        return this.a == colors.a && this.b == colors.b && this.c == colors.c && this.d == colors.d;
    }

    @Override
    public int hashCode() {
        return ((Long.hashCode(this.a) * 31 + Long.hashCode(this.b)) * 31 + Long.hashCode(this.c)) * 31 + Long.hashCode(this.d);
    }

    public rm4(long a, long b, long c, long d, DefaultConstructorMarker marker) {
        this(a, b, c, d);
    }
}
