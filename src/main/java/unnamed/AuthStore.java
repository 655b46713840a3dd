package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The mail sign-in state: prefs "email_auth" with "signed_in" and the account's "email". */
public final class AuthStore {
    public final SharedPreferences preferences;

    public AuthStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("email_auth", 0);
    }
}
