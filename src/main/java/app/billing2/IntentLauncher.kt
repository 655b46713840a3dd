/*
 * Wraps the startActivity calls the screens need. In-app screens start by explicit class, store
 * and web pages by URI, and email, audio and text sharing go through system choosers. Many methods
 * are aliases that call one helper, so each screen can keep its own names. start() and openUri()
 * ignore ActivityNotFoundException when no app handles the intent, but the direct startActivity
 * calls for in-app screens do not catch it.
 */
package app.billing2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import com.velvirel.text2speech.ui.privacyPolicy.PrivacyPolicyActivity
import com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp.AlreadyPremiumAppActivity
import com.velvirel.text2speech.ui.home.HomeActivity
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity

/**
 * Starts the screens and outside apps that a screen hands off to. It is made for one activity,
 * whose context it holds.
 */
class IntentLauncher(val context: Context) {
    /**
     * The cast runs on each access. A non-Activity context therefore throws ClassCastException at
     * the first launch, not at construction.
     */
    val activity: Activity
        get() = context as Activity

    fun openUpgradeScreen() {
        activity.startActivity(Intent(activity, PremiumAppActivity::class.java))
    }

    fun openPremiumScreen() = openUpgradeScreen()

    fun openAlreadyPremiumScreen() {
        activity.startActivity(Intent(activity, AlreadyPremiumAppActivity::class.java))
    }

    fun openAlreadyPremiumApp() = openAlreadyPremiumScreen()

    /** Opens the store's subscription management page. */
    fun navigate() {
        // Goes through openUri, so a device with nothing to open the page does nothing instead of
        // crashing.
        openUri("https://play.google.com/store/account/subscriptions?package=" + activity.packageName)
    }

    fun openPlayStore(packageName: String) {
        // Tries the store app's market: link first. If no app handles it, the method falls back to
        // the web page for the same package.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            openUri("https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    fun sendSupportEmail(message: String) {
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps. The address comes from
        // the support_email string.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, message)
        start(Intent.createChooser(intent, activity.getString(R.string.app_name)))
    }

    fun openAudioFile(uriString: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(uriString), "audio/*")
        // Lets the chosen player read the URI without holding its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(Intent.createChooser(intent, null))
    }

    fun shareAudioFile(uriString: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "audio/*"
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriString))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(Intent.createChooser(intent, null))
    }

    // Home drawer, welcome and More screens.
    fun showPremium() = openUpgradeScreen()

    fun showPurchase() = openAlreadyPremiumScreen()

    fun rate(packageName: String) = openPlayStore(packageName)

    fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        // The shared text is this app's own store page, built from its package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName)
        start(Intent.createChooser(intent, activity.getString(R.string.app_name)))
    }

    fun openPrivacyPolicy(extras: Bundle) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java).putExtras(extras))
    }

    fun openPrivacy(extras: Bundle) = openPrivacyPolicy(extras)

    // The same jobs under the names the TTS, saved-audio, premium and language screens call.
    fun openPremiumApp() = openUpgradeScreen()

    fun openAlreadyPremium() = openAlreadyPremiumScreen()

    fun openAudioWith(uriString: String) = openAudioFile(uriString)

    fun shareAudio(uriString: String) = shareAudioFile(uriString)

    /** This app's page in the store. */
    fun openStore() = openPlayStore(activity.packageName)

    /** Back to the home screen that is already open underneath. */
    fun openHome() {
        val intent = Intent(activity, HomeActivity::class.java)
        // CLEAR_TOP closes the screens above an existing HomeActivity, and SINGLE_TOP reuses that
        // instance rather than creating one. For example, a stack of Home, X, Y becomes just Home.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
    }

    /** The TTS engine's setup screen (no engine or language could be used). */
    fun openZalbeLor() {
        activity.startActivity(Intent(activity, ZalbeLorActivity::class.java))
    }

    private fun openUri(uri: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

    /**
     * Only ActivityNotFoundException is caught; other exceptions still propagate.
     */
    private fun start(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles it.
        }
    }
}
