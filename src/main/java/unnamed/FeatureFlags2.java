/*
 * Singleton serving a feature flag set from a memoizing supplier over FeatureFlagsProvider.
 * isEnabled reads through the shared instance.
 */
package unnamed;

public final class FeatureFlags2 implements Provider {
	public static final FeatureFlags2 instance = new FeatureFlags2();
	public final Provider provider;
	
	public FeatureFlags2() {
		this.provider = Suppliers.memoize(new FeatureFlagsProvider());
	}
	
	public static boolean isEnabled() {
		return instance.get().isEnabled();
	}
	
	@Override
	public final FeatureFlagSet get() {
		return (FeatureFlagSet) this.provider.get();
	}
}
