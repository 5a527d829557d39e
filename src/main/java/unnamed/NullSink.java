package unnamed;

/**
 * Singleton [Sink2] with no state.
 */
public final class NullSink implements Sink2 {
    /**
     * Having no state, this one shared object serves every caller.
     */
    public static final NullSink INSTANCE = new NullSink();
}
