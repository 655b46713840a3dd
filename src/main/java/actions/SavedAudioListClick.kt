package actions

import android.view.View
import audiobook.SavedAudioBookListFragment

/**
 * The permission view's button on the saved audio book list: asks for the audio read permission;
 * the list loads once it is granted.
 */
class SavedAudioListClick(private val kind: Int, private val fragment: SavedAudioBookListFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requestStoragePermissions()
    }
}
