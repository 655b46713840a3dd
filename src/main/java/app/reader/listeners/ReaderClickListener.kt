/*
 * Dispatches clicks in the website reader by the action number given at construction: 0 goes back,
 * 1 toggles playback, 2 launches the language chooser, 3 opens the language option sheet, 4 opens
 * the audio config sheet, and any other number stops playback. Each branch reads or writes the
 * activity's viewModel and calls back into the activity. The action is fixed per instance, so each
 * button needs its own listener.
 */
package app.reader.listeners

import android.content.Intent
import android.view.View
import app.sheets.LanguageOptionSheet
import app.sheets.WebsiteAudioConfigSheet
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

class ReaderClickListener(val activity: WebsiteReaderActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                activity.onBackPressed()
            }
            1 -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                activity.viewModel.apply {
                    // Branches are tried in order, so a playing reader is paused even when
                    // isPaused is also true.
                    when {
                        isPlaying -> {
                            // Pausing stops speech without touching chunkIndex or charOffset.
                            activity.websiteTtsController.tts.stop()
                            isPlaying = false
                            isPaused = true
                            activity.removeHighlight()
                            activity.updatePlayButton()
                        }
                        // Paused readers resume; otherwise playback starts fresh. With no
                        // chunks a click does nothing.
                        isPaused && chunks.isNotEmpty() -> activity.playChunks(resume = true)
                        chunks.isNotEmpty() -> activity.playChunks(resume = false)
                    }
                }
            }
            2 -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                // Nothing is launched while languageChooserLauncher is null.
                activity.languageChooserLauncher?.launch(Intent(activity, LanguageChooseActivity::class.java).putExtra("request_code", 3))
            }
            3 -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                // Without a language there is nothing to pick a voice for.
                val languageModel = activity.viewModel.languageModel ?: return
                // The sheet receives the current languageModel and the activity's
                // progressCallback.
                LanguageOptionSheet.newInstance(languageModel, activity.progressCallback)
                    .show(activity.supportFragmentManager, "language_option")
            }
            4 -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                val host = activity
                // The sheet is seeded with the viewModel's current pitch and speechRate and given
                // pageEventHandler as its audioController before it is shown.
                WebsiteAudioConfigSheet().apply {
                    pitchRate = host.viewModel.pitch
                    speedRate = host.viewModel.speechRate
                    audioController = host.pageEventHandler
                    show(host.supportFragmentManager, "WebsiteAudioConfigBottomSheet")
                }
            }
            else -> {
                WebsiteReaderActivity.DEFAULT_INDEX
                // Any action number outside 0 to 4 lands here and stops playback.
                activity.stopPlayback()
            }
        }
    }
}
