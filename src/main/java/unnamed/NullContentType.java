package unnamed;

/**
 * Content type that is null for every item, so all entries share one type.
 */
public final class NullContentType implements v14 {
    public static final NullContentType INSTANCE = new NullContentType();

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
