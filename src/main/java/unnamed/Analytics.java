/*
 * Copies each (name, value) pair into a Bundle, keeping Integer, Long and Boolean values typed and
 * turning every other value into a String. It then hands the bundle to FirebaseAnalytics under the
 * event name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Pair;

/** Logs app events with their (name, value) parameters to Firebase Analytics. */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(Context context, String name, Pair... params) {
        Bundle bundle = new Bundle();
        for (Pair param : params) {
            Object value = param.getSecond();
            // Each pair's first element must be a String, or this cast throws ClassCastException.
            String key = (String) param.getFirst();
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                // Other types, Double included, become text, and a null value is stored as the
                // string "null".
                bundle.putString(key, String.valueOf(value));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public static void setUserProperty(Context context, String name, String value) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value);
    }
}
