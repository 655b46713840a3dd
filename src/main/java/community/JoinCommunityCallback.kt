/*
 * Starts one of two intents from the held activity, chosen by forSupport: an e-mail to the support
 * address with the app name as subject, or a view of the community URL.
 */
package community

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.velvirel.text2speech.R

/** The community sheet's button: an e-mail to support, or the community page in the browser. */
class JoinCommunityCallback(val activity: Activity, val forSupport: Boolean) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = if (forSupport) {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.community_url)))
        }
        // When no installed app handles the intent, the exception is only printed and the click
        // does nothing.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
