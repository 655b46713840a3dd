/*
 * Turns a click into one activity action, chosen by the integer passed at construction: 0 opens
 * home, 1 loads resources through ResourceLoader, 3 opens the store, and any value above 3 or
 * below 0 runs back handling.
 */
package app.premium.ui

import android.view.View
import com.velvirel.text2speech.ui.premiumApp.alreadyPremiumApp.AlreadyPremiumAppActivity
import content.ResourceLoader

class PremiumAppClickListener(val activity: AlreadyPremiumAppActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (this.action) {
            0 -> {
                activity.activityNavigator.openHome()
            }
            1 -> {
                ResourceLoader(activity).load()
            }
            2 -> {
            }
            3 -> {
                activity.activityNavigator.openStore()
            }
            else -> {
                activity.backHandler().handleBack()
            }
        }
    }
}
