package unnamed;

public abstract class ProviderHolder {
    public static Provider provider;

    /**
     * Throws IllegalStateException on any second call, including one made after getProvider has
     * already installed the default.
     */
    public static synchronized void init(Provider provider) {
        if (ProviderHolder.provider != null) {
            throw new IllegalStateException("init() already called");
        }
        ProviderHolder.provider = provider;
    }

    // Falls back to the default provider when init() was never called
    public static synchronized Provider getProvider() {
        if (provider == null) {
            init(new DefaultProvider());
        }
        return provider;
    }
}
