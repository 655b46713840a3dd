package app.sheets

import android.view.View
import com.velvirel.text2speech.models.SavedAudioModel

/**
 * A button of SavedFileOptionSheet: 0 play, 1 open with, 2 share, 3 delete, 4 save. The sheet
 * closes and its listener gets the file.
 */
class SavedFileClickListener(
    private val sheet: SavedFileOptionSheet,
    private val model: SavedAudioModel,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.dismiss()
        val listener = sheet.actionListener ?: return
        when (action) {
            0 -> listener.playAudio(model)
            1 -> listener.removeFromLibrary(model)
            2 -> listener.shareAudio(model)
            3 -> listener.showDeleteDialog(model)
            else -> listener.exportAudio(model)
        }
    }
}
