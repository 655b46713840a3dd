/*
 * Caches one boolean preference under a non-empty key, loading it from the host's
 * SharedPreferences on first read and writing changes back.
 */
package app.measurement;

import android.content.SharedPreferences;

import common.Checks;

public final class PersistedBoolean
{
    public final String key;
    public final boolean defaultValue;
    public final PreferenceHost settings;

    public boolean loaded;
    public boolean value;

    public PersistedBoolean(PreferenceHost preferenceStore, String key, boolean defaultValue)
    {
        this.settings = preferenceStore;
        Checks.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Reads the store at most once; later calls return the cached value.
     */
    public final boolean getBoolean2()
    {
        if (!this.loaded)
        {
            this.loaded = true;
            this.value = this.settings.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so a
     * first read after this still sees the new value.
     */
    public final void setBoolean(boolean value)
    {
        SharedPreferences.Editor edit = this.settings.getPreferences().edit();
        edit.putBoolean(this.key, value);
        edit.apply();
        this.value = value;
    }
}
