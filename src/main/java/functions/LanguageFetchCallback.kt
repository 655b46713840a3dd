package functions

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity
import tasks.LanguageCallback

/**
 * What the language screen's engine fetch reports (kind 24, target = LanguageChooseActivity): the
 * sorted languages fill the list; too few installed languages show the "more languages" card; an
 * engine that does not start opens the TTS help screen.
 */
class LanguageFetchCallback(val kind: Int, val target: Any?) : LanguageCallback {

    private val activity: LanguageChooseActivity get() = target as LanguageChooseActivity

    override fun onTtsInitFailed() {
        val activity = activity
        activity.runOnUiThread {
            activity.startActivity(Intent(activity, ZalbeLorActivity::class.java))
            activity.finish()
        }
    }

    override fun onAllLanguageFetchFailure(errorCode: Int) {
        val activity = activity
        activity.runOnUiThread { (activity.viewBinding.warningView as CardView).visibility = View.VISIBLE }
    }

    override fun onItemsLoaded(list: ArrayList<*>) {
        val activity = activity
        activity.runOnUiThread {
            (activity.viewBinding.progressBar as ProgressBar).visibility = View.GONE
            val adapter = activity.languageAdapter ?: return@runOnUiThread
            @Suppress("UNCHECKED_CAST")
            adapter.items = ArrayList(list as List<Any>)
            adapter.displayedItems = adapter.items
            adapter.notifyDataSetChanged()
        }
    }
}
