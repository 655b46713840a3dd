/*
 * Presents a bottom sheet of actions for one saved audio file. It shows the file name and wires
 * five rows to SavedFileClickListener, passing each one this sheet, the file's model and its own
 * index from 0 to 4. savedAudioModel has to be set before the view is created, because
 * onViewCreated reads it only once; if it is null, the sheet shows no name and no row reacts to
 * taps.
 */
package app.sheets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager as i0_2
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import cc.OptionSheetBinding
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel

class SavedFileOptionSheet :
    BottomSheetDialogFragment() {
    lateinit var viewBinding: OptionSheetBinding

    var actionListener: SheetsCallback? = null

    /**
     * Assigned by the caller after construction and not saved in the arguments, so a sheet the
     * framework recreates starts with it null.
     */
    var savedAudioModel: SavedAudioModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.saved_file_option_layout, parent, false)
        // missingId is updated before each lookup, so a missing view throws with its own resource
        // name; savedFileOptionContainer must exist but is not stored in the binding.
        var missingId = R.id.deleteButton
        val deleteButton = ViewBindings.findChildViewById<View>(view, R.id.deleteButton) as TextView?
        if (deleteButton != null) {
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                missingId = R.id.openButton
                val openButton = ViewBindings.findChildViewById<View>(view, R.id.openButton) as TextView?
                if (openButton != null) {
                    missingId = R.id.playButton
                    val playButton = ViewBindings.findChildViewById<View>(view, R.id.playButton) as TextView?
                    if (playButton != null) {
                        missingId = R.id.saveButton
                        val saveButton = ViewBindings.findChildViewById<View>(view, R.id.saveButton) as TextView?
                        if (saveButton != null) {
                            missingId = R.id.savedFileName
                            val savedFileName = ViewBindings.findChildViewById<View>(view, R.id.savedFileName) as TextView?
                            if (savedFileName != null) {
                                missingId = R.id.savedFileOptionContainer
                                if ((ViewBindings.findChildViewById<View>(view, R.id.savedFileOptionContainer) as LinearLayout?) != null) {
                                    missingId = R.id.shareButton
                                    val shareButton = ViewBindings.findChildViewById<View>(view, R.id.shareButton) as TextView?
                                    if (shareButton != null) {
                                        val root = view as ConstraintLayout
                                        viewBinding = OptionSheetBinding(
                                            root,
                                            deleteButton,
                                            divider,
                                            openButton,
                                            playButton,
                                            saveButton,
                                            savedFileName,
                                            shareButton,
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // Both blocks use the same binding built in onCreateView; without a model the views stay
        // as inflated.
        val b2 = viewBinding
        savedAudioModel?.let { model ->
            (b2.sixthView as TextView).text = model.fileName
        }
        val b3 = viewBinding

        // A single listener class serves all five rows, and the index is what tells the rows
        // apart; the binding field each index is attached to decides which row triggers which
        // action.
        this@SavedFileOptionSheet.savedAudioModel?.let { model ->
            (b3.fourthView as TextView).setOnClickListener(SavedFileClickListener(this, model, 0))
            (b3.thirdView as TextView).setOnClickListener(SavedFileClickListener(this, model, 1))
            (b3.seventhView as TextView).setOnClickListener(SavedFileClickListener(this, model, 2))
            (b3.firstView as TextView).setOnClickListener(SavedFileClickListener(this, model, 3))
            (b3.fifthView as TextView).setOnClickListener(SavedFileClickListener(this, model, 4))
        }
    }

    override fun show(
        manager: i0_2,
        tag: String?,
    ) {
        // The tag argument is ignored in favour of savedFileOption, and the commit is allowed
        // after the host has saved its state, in which case the sheet may not survive a restore.
        val transaction = manager.beginTransaction()
        transaction.add(this, "savedFileOption")
        transaction.commitAllowingStateLoss()
    }
}
