/*
 * Handles toolbar clicks for LanguageChooseActivity by mode: defaultOption calls openZalbeLor on
 * the activity's activityNavigator, and any other mode logs the press and finishes the activity.
 */
package app.ui.adapters

import android.util.Log
import android.view.View
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

class ToolbarClickListener(val activity: LanguageChooseActivity, val mode: Int) :
    View.OnClickListener {
    companion object{
        const val defaultOption = 0
    }
    override fun onClick(v: View?) {
        when (mode) {
            defaultOption -> activity.activityNavigator.openZalbeLor()
            else -> {
                Log.e("LanguageChooseActivity", "setupToolbar: called navigation back button")
                activity.finish()
            }
        }
    }
}
