/*
 * Immutable pair of an int and a boolean with value equality; DEFAULT holds zero and false.
 */
package unnamed;

public final class IntBoolPair {
    public static final IntBoolPair DEFAULT = new IntBoolPair(0, false);
    public final boolean enabled;
    public final int value;

    public IntBoolPair(int i, boolean z) {
        this.value = i;
        this.enabled = z;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntBoolPair.class != obj.getClass()) {
            return false;
        }
        IntBoolPair intBoolPair = (IntBoolPair) obj;
        return this.value == intBoolPair.value && this.enabled == intBoolPair.enabled;
    }

    public int hashCode() {
        // Puts the boolean in the low bit after shifting the int left, so (5, true) hashes to 11
        // and (5, false) to 10.
        return (this.value << 1) + (this.enabled ? 1 : 0);
    }
}
