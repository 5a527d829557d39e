/*
 * Singleton provider that forwards every get call to a replaceable static delegate, initially a
 * DefaultAnimatedFloatStateProvider, so reassigning delegate changes what all callers receive.
 */
package unnamed;

public final class SharedClockHolder implements AnimatedFloatStateProvider {
    public static AnimatedFloatStateProvider delegate = new DefaultAnimatedFloatStateProvider();
    public static final int poolSize;

    public static final SharedClockHolder INSTANCE;

    static {
        SharedClockHolder sharedClockHolder = new SharedClockHolder();
        INSTANCE = sharedClockHolder;
        poolSize = 8;
    }

    @Override
    public AnimatedFloatState get() {
        return delegate.get();
    }

}
