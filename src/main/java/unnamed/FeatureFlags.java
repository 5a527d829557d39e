/*
 * Exposes one static mutable flag, true by default, which is read through the Companion holder's
 * isEnabled.
 */
package unnamed;

public interface FeatureFlags {
    Holder Companion = Holder.INSTANCE;

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static boolean enabled = true;

        public final boolean isEnabled() {
            return enabled;
        }
    }
}
