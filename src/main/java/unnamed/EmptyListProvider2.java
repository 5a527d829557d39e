package unnamed;

import java.util.List;

/**
 * Stateless singleton; each get() returns ListFactory.create().
 */
public final class EmptyListProvider2 implements ResultProvider {
    public static final EmptyListProvider2 INSTANCE = new EmptyListProvider2();

    @Override // unnamed.ResultProvider
    public final Object get() {
        // Reading the field makes sure ProviderRegistry is initialized.
        List entries = ProviderRegistry.ENTRIES;
        return ListFactory.create();
    }
}
