/*
 * Content-type function returning null for every item, shared through INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NullContentType implements Function1 {
    public static final NullContentType INSTANCE = new NullContentType();

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
