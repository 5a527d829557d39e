package unnamed;

import java.util.List;

/**
 * Stateless singleton; each get() returns SetFactory.create().
 */
public final class EmptySetProvider implements ResultProvider {
    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override // unnamed.ResultProvider
    public final Object get() {
        // Reading the field makes sure ProviderRegistry is initialized.
        List entries = ProviderRegistry.ENTRIES;
        return SetFactory.create();
    }
}
