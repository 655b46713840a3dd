/*
 * Runs one of three screen actions chosen by the kind given at construction. Kind 0 deletes the
 * page under the pager from the adapter, refreshes the page counter and moves the reading index
 * back. Kind 1 logs an analytics event and opens the premium screen, and any other kind opens the
 * file chooser for PDF files.
 */
package app.audiobook.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.tasks.MultiModeAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

class AudioBookAction(private val activity: AudioBookActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val i = activity.viewBinding.viewPager.currentItem
                val uiUpdateTask = activity.uiUpdateTask
                val adapter = uiUpdateTask.adapter as MultiModeAdapter
                // The pager's current item is used directly as the adapter index, so both must
                // count pages the same way.
                adapter.data.removeAt(i)
                adapter.notifyItemRemoved(i)
                // The page counter refreshes 100 ms later on the main thread rather than inside
                // this call.
                Handler(Looper.getMainLooper()).postDelayed(
                    Runnable { uiUpdateTask.updatePageCounter() },
                    100
                )
                val task = activity.text2SpeechTask
                // Step back one page, never below the first one
                task.currentPageIndex = Math.max((--task.currentPageIndex).toDouble(), 0.0).toInt()
            }

            1 -> {
                AudioBookActivity.DEFAULT_POSITION
                val viewModel = activity.viewModel
                val bundle = Bundle()
                bundle.putBoolean("moveToPremiumScreen", true)
                FirebaseAnalytics.getInstance(viewModel.app).logEvent("move_to_premium_from_audio_book", bundle)
                activity.activityNavigator.openPremiumScreen()
            }

            else -> {
                activity.fileChooserLauncher.launch("application/pdf")
            }
        }
    }
}
