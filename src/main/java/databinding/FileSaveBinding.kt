/*
 * Holds the views of the save dialog layout and exposes several of them under a second name each.
 * inflate builds the tree and passes it to bind. bind finds every view by id below the root and
 * throws a NullPointerException naming the first id it cannot find. It passes the root itself as
 * saveScreenLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R

/**
 * Binding of the save-as-audio dialog (layout file_save_dialog_screen, root id saveScreenLayout).
 * The listeners read some views under second names, given below the fields.
 */
class FileSaveBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonPanel: ConstraintLayout,
    @JvmField val cancelButton: MaterialButton,
    @JvmField val circularProgressBar: CircularProgressBar,
    @JvmField val fieldPanel: ConstraintLayout,
    @JvmField val fileExistsText: MaterialTextView,
    @JvmField val fileNameField: TextInputEditText,
    @JvmField val fileSaveDonePanel: ConstraintLayout,
    @JvmField val fileSaveDoneText: TextView,
    @JvmField val fileSaveMessage: TextView,
    @JvmField val headerDivider: View,
    @JvmField val otherAppsList: RecyclerView,
    @JvmField val progressPanel: ConstraintLayout,
    @JvmField val progressText: TextView,
    @JvmField val saveButton: MaterialButton,
    @JvmField val saveInOptionGroup: RadioGroup,
    @JvmField val saveInOptionPanel: ConstraintLayout,
    @JvmField val saveScreenLayout: ConstraintLayout,
) : ViewBinding {
    /**
     * Returns the same object as saveScreenLayout, since bind passes the root for both.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // Second names.
    val existsWarning: MaterialTextView get() = fileExistsText
    /**
     * Each getter returns its stored field, so errorText and existsWarning are one view and text
     * set through either shows in both. Likewise optionButton and showFilesButton both give
     * saveButton, and bind and fileNameInput both give fileNameField.
     */
    val errorText: MaterialTextView get() = fileExistsText
    val optionButton: MaterialButton get() = saveButton
    val showFilesButton: MaterialButton get() = saveButton
    val closeButton: MaterialButton get() = cancelButton
    val openButton: ConstraintLayout get() = buttonPanel
    val bind: TextInputEditText get() = fileNameField
    val fileNameInput: TextInputEditText get() = fileNameField
    val savingPanel: ConstraintLayout get() = progressPanel
    val optionsPanel: ConstraintLayout get() = saveInOptionPanel
    val savedMessage: TextView get() = fileSaveMessage
    val donePanel: ConstraintLayout get() = fileSaveDonePanel

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FileSaveBinding {
            val view = inflater.inflate(R.layout.file_save_dialog_screen, parent, false)
            // With a null parent the add is skipped even when attachToParent is true, and the
            // unattached view is still bound.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FileSaveBinding {
            // find returns the view typed by the constructor parameter it fills. It throws with
            // the id's resource name when no descendant of view has that id.
            fun <T : View> find(id: Int): T = androidx.viewbinding.ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast runs before any lookup, so a root of another type fails with a
            // ClassCastException before any id is checked.
            val root = view as ConstraintLayout
            // Arguments are evaluated left to right, so the first missing id in this list is the
            // one named. root is passed for saveScreenLayout because findChildViewById searches
            // only below the root.
            return FileSaveBinding(
                root, find(R.id.button_panel), find(R.id.cancelButton), find(R.id.circularProgressBar),
                find(R.id.field_panel), find(R.id.file_exists_text), find(R.id.file_name_field),
                find(R.id.file_save_done_panel), find(R.id.file_save_done_text), find(R.id.fileSaveMessage),
                find(R.id.headerDivider), find(R.id.otherAppsList), find(R.id.progress_panel),
                find(R.id.progressText), find(R.id.saveButton), find(R.id.saveInOptionGroup),
                find(R.id.saveInOptionPanel), root
            )
        }
    }
}
