/*
 * Function1 that ignores its argument and always returns null, shared through one instance.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NullCallback implements Function1 {
    public static final NullCallback INSTANCE = new NullCallback();

    @Override
    public final Void invoke(Object arg) {
        return null;
    }
}
