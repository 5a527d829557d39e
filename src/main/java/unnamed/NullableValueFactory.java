/*
 * A value factory whose wrapValue marks the wrapped value as empty exactly when it is null. The
 * supplied function goes to the base class.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class NullableValueFactory extends DefaultValueBase {
    public NullableValueFactory(Function0 function) {
        super(function);
    }

    @Override
    public ValueHolder wrapValue(Object value) {
        return new ValueHolder(this, value, value == null, null, null, null, false);
    }
}
