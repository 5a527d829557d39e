package unnamed;

import kotlin.jvm.functions.Function1;
import org.koin.core.module.Module;

public abstract class ScopeBuilder {
    /**
     * Constructs and sets up a {@link Module}.
     *
     * @param once flag passed to the scope.
     * @param block block to set up scope.
     * @return Configured {@link Module}
     */
    public static final Module build(boolean once, Function1 block) {
        Module o = new Module(once);
        // The block runs on the new scope before it is returned, so the caller always receives it
        // already configured.
        block.invoke(o);
        return o;
    }

    /**
     * Default-argument variant of {@link #build}: when bit 0 of {@code mask} is set,
     * {@code once} defaults to false.
     *
     * @see #build
     */
    public static Module build$default(boolean once, Function1 block, int mask, Object marker) {
        if ((mask & 1) != 0) {
            once = false;
        }

        return build(once, block);
    }
}
