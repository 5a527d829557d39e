/*
 * Boolean preference backed by the SharedPreferences of a PreferenceStore, read on first access
 * and then cached in memory.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

public final class PrefBoolean {
    public boolean loaded;
    public boolean value;

    public final PreferenceStore store;

    public final String key;

    public final boolean defaultValue;

    public PrefBoolean(PreferenceStore store, String key, boolean defaultValue) {
        Objects.requireNonNull(store);
        this.store = store;
        StringChecks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        // read from the preferences only on first access
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    /**
     * apply writes asynchronously while the cache is updated directly. loaded is not set here, so
     * a later first getValue still reads the preferences, which already reflect the applied value.
     */
    public final void setValue(boolean z) {
        SharedPreferences.Editor editor = this.store.getPreferences().edit();
        editor.putBoolean(this.key, z);
        editor.apply();
        this.value = z;
    }
}
