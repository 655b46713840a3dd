/*
 * Routes taps on the PDF reader's controls to one action, picked by the type given at
 * construction. Most branches only read the activity's view model and hand its values to a sheet,
 * launcher or playback method. The play control is the only one that changes shared state: it
 * moves the view model between playing and paused, and other callbacks read those flags.
 */
package app.pdfreader

import android.content.Intent
import android.view.View
import app.sheets.LanguageOptionSheet
import app.sheets.WebsiteAudioConfigSheet
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

class PdfControlClickListener(private val activity: PDFReaderActivity, private val type: Int) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    when (type) {
      0 -> {
        // Stopping marks the session paused rather than idle, so the next tap resumes through
        // playChunks(true).
        if (activity.viewModel.isPlaying) {
          // The engine is stopped before the flags change. If that order is reversed, a callback
          // fired by the stop would see the old playing state.
          activity.ttsController.tts.stop()
          activity.viewModel.isPlaying = false
          activity.viewModel.isPaused = true
          activity.pageAdapter?.reset()
          activity.updatePlayButtons()
        } else if (activity.viewModel.isPaused && activity.viewModel.chunks.isNotEmpty()) {
          // Resumes only when the PDF has chunks. With none, a tap does nothing.
          activity.playChunks(true)
        } else if (activity.viewModel.chunks.isNotEmpty()) {
          // The session is neither playing nor paused, so playback starts with false, the
          // counterpart of the resume call above.
          activity.playChunks(false)
        }
      }

      1 -> {
        val intent = Intent(activity, LanguageChooseActivity::class.java)
        // The chooser's result comes back through languageChooserLauncher, not through this
        // listener.
        intent.putExtra("request_code", 3)
        activity.languageChooserLauncher.launch(intent)
      }

      2 -> {   // Language
        // Without a language there is nothing to pick a voice for.
        val languageModel = activity.viewModel.languageModel ?: return
        val sheet =
          LanguageOptionSheet.newInstance(languageModel, activity.readerTask)
        sheet.show(activity.supportFragmentManager, "language_option")
      }

      3 -> {
        val speechRate = activity.viewModel.speechRate
        val speechPitch = activity.viewModel.pitch
        val listener = activity.readerCallback
        // The sheet is given the view model's current rate and pitch as its starting values before
        // it is shown.
        val sheet = WebsiteAudioConfigSheet()
        sheet.speedRate = speechRate
        sheet.pitchRate = speechPitch
        sheet.audioController = listener
        sheet.show(activity.supportFragmentManager, "WebsiteAudioConfigBottomSheet")
      }

      4 -> {
        activity.stopPlayback()
      }

      else -> {
        // Any type outside 0 to 4 falls through to back navigation.
        activity.onBackPressed()
      }
    }
  }
}
