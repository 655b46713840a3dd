package listeners

import androidx.fragment.app.Fragment
import app.savedaudio.SavedAudioFragment
import app.savedaudio.ui.SavedAudioListener
import app.sheets.SavedFileOptionSheet
import app.sheets.SheetsCallback
import audiobook.AudioBookFileListFragment
import com.velvirel.text2speech.models.SavedAudioModel

/**
 * Row tap on a saved file: opens SavedFileOptionSheet for it. Kind 19 serves the audio book file
 * list, whose actions the fragment's ProxyHolder runs; any other kind serves the saved TTS files,
 * whose actions the fragment's DelegatingHandler runs.
 */
class ResultCallback(private val kind: Int, private val fragment: Fragment) : SavedAudioListener {

    override fun onSavedAudioSelected(savedAudioModel: SavedAudioModel) {
        val sheet = SavedFileOptionSheet()
        sheet.savedAudioModel = savedAudioModel
        sheet.actionListener = if (kind == 19) {
            (fragment as AudioBookFileListFragment).noAudioBinding
        } else {
            val handler = (fragment as SavedAudioFragment).refreshListener
            object : SheetsCallback {
                override fun playAudio(savedAudioModel: SavedAudioModel) = handler.onPlayClicked(savedAudioModel)
                override fun removeFromLibrary(savedAudioModel: SavedAudioModel) = handler.onOpenWithClicked(savedAudioModel)
                override fun shareAudio(savedAudioModel: SavedAudioModel) = handler.onShareClicked(savedAudioModel)
                override fun showDeleteDialog(savedAudioModel: SavedAudioModel) = handler.onDeleteClicked(savedAudioModel)
                override fun exportAudio(savedAudioModel: SavedAudioModel) = handler.onSaveToGalleryClicked(savedAudioModel)
            }
        }
        sheet.show(fragment.childFragmentManager, "savedFileOption")
    }
}
