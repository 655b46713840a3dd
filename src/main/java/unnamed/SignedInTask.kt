/*
 * Runs after sign-in as a suspend block: it fetches the account address on the IO dispatcher,
 * saves it under "email" in the auth preferences and refreshes the sign-in UI.
 */
package unnamed

import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** After sign-in, stores the account's address ("email") that the account menu item shows. */
class SignedInTask(private val activity: ReadEmailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val email = try {
            withContext(Dispatchers.IO) { MailProvider.accountEmail(activity) }
        } catch (e: java.io.IOException) {
            // On an IOException nothing is stored and the UI is not refreshed.
            return
        }
        activity.auth.preferences.edit().putString("email", email).apply()
        activity.refreshAuthUi()
    }
}
