package unnamed;

import java.util.List;

/**
 * Each provide call returns a new value from ValueFactory, and INSTANCE holds no state.
 */
public final class EmptyListSupplier implements ResultProvider {
    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier();

    @Override
    public final Object provide() {
        // reads ListDefaults.LIST before the value is created
        List list = ListDefaults.LIST;
        return ValueFactory.create();
    }
}
