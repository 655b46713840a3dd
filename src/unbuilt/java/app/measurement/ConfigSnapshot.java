/*
 * Builds a startup configuration snapshot from a context and an optional settings object, keeping
 * the application context rather than the one passed in. With null settings only the context and
 * install time are set, and enabled stays true.
 */
package app.measurement;

import android.content.Context;
import android.os.BaseBundle;

import common.Checks;

public final class ConfigSnapshot
{
    public final Context appContext;
    public boolean enabled;
    public com.google.android.gms.internal.measurement.t0_2 settings;
    public Boolean defaultDataCollectionEnabled;
    public final Long installTime;
    public String appInstanceId;
    public long creationTime;

    public ConfigSnapshot(Context context, com.google.android.gms.internal.measurement.t0_2 settings, Long installTime)
    {
        this.enabled = true;
        Checks.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.installTime = installTime;
        if (settings != null)
        {
            this.settings = settings;
            this.enabled = settings.x;
            this.creationTime = settings.p;
            this.appInstanceId = settings.A;
            BaseBundle bundle = settings.y;
            if (bundle != null)
            {
                // The default of true applies when the bundle lacks the key; without a bundle this
                // field stays null.
                this.defaultDataCollectionEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
