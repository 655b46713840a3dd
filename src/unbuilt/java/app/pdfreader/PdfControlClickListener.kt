package app.pdfreader

import android.content.Intent
import android.view.View
import app.language.LanguageSheets
import app.sheets.WebsiteAudioConfigSheet
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

/**
 * Type picks the control: 0 play/pause, 1 language chooser, 2 language sheet, 3 audio settings
 * sheet, 4 action button, anything else goes back.
 */
class PdfControlClickListener(private val activity: PDFReaderActivity, private val type: Int) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    when (type) {
      0 -> {
        // Stopping marks the session paused rather than idle, so the next tap resumes through
        // startReading(true).
        if (activity.viewModel.isPlaying) {
          activity.ttsController.textToSpeech.stop()
          activity.viewModel.isPlaying = false
          activity.viewModel.isPaused = true
          activity.pageAdapter?.let { PdfPageAdapter.clearHighlight(it) }
          activity.updateControls()
        } else if (activity.viewModel.isPaused && activity.viewModel.playbackChunks.isNotEmpty()) {
          // Resumes only when chunks are queued. With no playback chunks, a tap does nothing.
          activity.startReading(true)
        } else if (activity.viewModel.playbackChunks.isNotEmpty()) {
          activity.startReading(false)
        }
      }

      1 -> {
        val intent = Intent(activity, LanguageChooseActivity::class.java)
        intent.putExtra("request_code", 3)
        // A null launcher means the tap is silently ignored.
        activity.languageChooserLauncher?.launch(intent)
      }

      2 -> {   // Language
        val sheet =
          LanguageSheets.create(activity.viewModel.languageCode, activity.languageOptionListener)
        sheet.show(activity.supportFragmentManager, "language_option")
      }

      3 -> {
        val speechRate = activity.viewModel.speechRate
        val speechPitch = activity.viewModel.speechPitch
        val listener = activity.audioConfigListener
        val sheet = WebsiteAudioConfigSheet()
        sheet.speechRate = speechRate
        sheet.speechPitch = speechPitch
        sheet.listener = listener
        sheet.show(activity.supportFragmentManager, "WebsiteAudioConfigBottomSheet")
      }

      4 -> {
        activity.handleActionButton()
      }

      else -> {
        activity.onBackPressed()
      }
    }
  }
}
