/*
 * Holds one shared flag: get casts to FlagValue whatever the memoized FlagSupplier delegate
 * returns, and isEnabled reads it through INSTANCE.
 */
package unnamed;

public final class LazyFlag implements ValueSource {
    public static final LazyFlag INSTANCE = new LazyFlag();
    public final ValueSource delegate = Memoizer.memoize(new FlagSupplier());

    @Override
    public final FlagValue get() {
        return (FlagValue) this.delegate.get();
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }
}
