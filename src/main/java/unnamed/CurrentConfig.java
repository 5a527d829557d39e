/*
 * Holds one process-wide telemetry configuration behind a lazily created singleton, which
 * getInstance creates on first call under the class lock. setConfig is synchronized on the
 * instance. A null argument resets the field to a zero-filled default. Otherwise a configuration
 * is accepted only when its version is strictly higher than the stored one. Until the first
 * setConfig, getConfig returns null.
 */
package unnamed;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class CurrentConfig {


    public static CurrentConfig instance;

    public RootTelemetryConfiguration config;
    /**
     * Built with both flags false and every numeric field zero. Stored whenever setConfig receives
     * null.
     */
    public static final RootTelemetryConfiguration defaultConfig = new RootTelemetryConfiguration(0, false, false, 0, 0);

    public static synchronized CurrentConfig getInstance() {
        CurrentConfig result = instance;
        if (result == null) {
            result = new CurrentConfig();
            instance = result;
        }
        return result;
    }

    public RootTelemetryConfiguration getConfig() {
         return config;
    }

    // A null config resets to the default; otherwise only a higher type id replaces the current one.
    public final synchronized void setConfig(final RootTelemetryConfiguration resultConfig) {
        final RootTelemetryConfiguration currentConfig;
        if(resultConfig == null) {
            config = defaultConfig;
            return;
        } else {
            currentConfig = config;

            // With no stored config, any incoming one is accepted. Equal versions are rejected, so
            // with current 3, an incoming 3 is dropped and an incoming 4 replaces it.
            if (currentConfig != null && currentConfig.getVersion() >= resultConfig.getVersion()) {
                return;
            }
            config = resultConfig;
        }
    }
}
