/*
 * Singleton that serves an experiment flag set from a memoizing supplier wrapped around
 * ExperimentFlagsProvider. The static checks read through that shared instance.
 */
package unnamed;

public final class ExperimentFlags implements Provider {
	public static final ExperimentFlags instance = new ExperimentFlags();
	public final Provider provider = Suppliers.memoize(new ExperimentFlagsProvider());
	
	public static boolean isFeatureEnabled() {
		return instance.get().isFeatureEnabled();
	}
	
	public static boolean isExperimentEnabled() {
		return instance.get().isExperimentEnabled();
	}
	
	public ExperimentFlags() {
	}
	@Override
	public final ExperimentFlagSet get() {
		// Casts whatever the memoized supplier yields to ExperimentFlagSet.
		return (ExperimentFlagSet) this.provider.get();
	}
}
