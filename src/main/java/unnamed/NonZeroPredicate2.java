/*
 * A singleton condition that matches an int exactly when FlagUtils.forNumber maps it to a nonzero
 * value.
 */
package unnamed;

public final class NonZeroPredicate2 implements IntCondition {
    public static final IntCondition INSTANCE = new NonZeroPredicate2();

    @Override
    public final boolean matches(int i) {
        return FlagUtils.forNumber(i) != 0;
    }
}
