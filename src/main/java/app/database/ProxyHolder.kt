/*
 * Routes the actions of a saved-audio list to the AudioBookFileListFragment held in delegate. Each
 * SheetsCallback method casts delegate to that fragment and works through its navigator, view
 * model or string resources. Deleting asks for confirmation first, exporting opens the system
 * document picker, and playing starts AudioPlayerActivity with the saved file's URI string.
 */
package app.database

import android.app.Activity
import android.content.Intent

import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity

import audiobook.AudioBookFileListFragment
import androidx.fragment.app.Fragment as BaseFragment
import app.billing2.IntentLauncher
import app.pdfreader.PdfReaderActionRunner
import app.sheets.SheetsCallback
import app.helper.DelegateHolder

class ProxyHolder(@JvmField var delegate: Any?) : SheetsCallback {

    /** Set when the holder binds an included layout: that layout's root. */
    val root: android.view.View
        get() = delegate as android.view.View

    /**
     * Nothing is deleted here; the yes/no confirmation dialog is given a PdfReaderActionRunner
     * built with code 3, the fragment and the model.
     */
    override fun showDeleteDialog(savedAudioModel: SavedAudioModel) {
        val n: BaseFragment = delegate as AudioBookFileListFragment
        n.run {
            DelegateHolder(requireContext(), 19).showConfirmDialog(getString(R.string.saved_file_delete_warning), getString(R.string.yes), getString(R.string.no),
                    PdfReaderActionRunner(3, n, savedAudioModel))

        }
    }

    /**
     * The model is stored on the view model before the picker opens, and the picker's result comes
     * back under request code 4, with the saved file name as the suggested title and audio/mp3 as
     * the type.
     */
    override fun exportAudio(savedAudioModel: SavedAudioModel) {
        val n = delegate as AudioBookFileListFragment
        n.run {
            getViewModel().savedAudioModel = savedAudioModel
            val launcher: IntentLauncher = getActivityNavigator()
            val fileName = savedAudioModel.fileName
            val intent = Intent("android.intent.action.CREATE_DOCUMENT")
            intent.addCategory("android.intent.category.OPENABLE")
            intent.putExtra("android.intent.extra.TITLE", fileName)
            intent.type = "audio/mp3"
            launcher.activity.startActivityForResult(intent, 4)
        }

    }

    override fun shareAudio(savedAudioModel: SavedAudioModel) {
        val n = delegate as AudioBookFileListFragment
        n.getActivityNavigator().shareAudioFile(savedAudioModel.uriString)
    }

    override fun removeFromLibrary(savedAudioModel: SavedAudioModel) {
        val n = delegate as AudioBookFileListFragment
        n.getActivityNavigator().openAudioFile(savedAudioModel.uriString)
    }

    /**
     * The URI string goes out under the savedAudioPath extra, and startActivity is used, so no
     * result returns to this holder.
     */
    override fun playAudio(savedAudioModel: SavedAudioModel) {
        val n = delegate as AudioBookFileListFragment
        val launcher: IntentLauncher = n.getActivityNavigator()
        val uriString = savedAudioModel.uriString
        val activity: Activity = launcher.activity
        val intent = Intent(activity, AudioPlayerActivity::class.java)
        intent.putExtra("savedAudioPath", uriString)
        activity.startActivity(intent)
    }
}
