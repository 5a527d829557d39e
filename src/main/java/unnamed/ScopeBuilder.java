package unnamed;

public abstract class ScopeBuilder {
    /**
     * Constructs and sets up a {@link BuildScope}.
     *
     * @param once flag passed to the scope.
     * @param block block to set up scope.
     * @return Configured {@link BuildScope}
     */
    public static final BuildScope build(boolean once, Function1 block) {
        BuildScope o = new BuildScope(once);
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
    public static BuildScope build$default(boolean once, Function1 block, int mask, Object marker) {
        if ((mask & 1) != 0) {
            once = false;
        }

        return build(once, block);
    }
}
