/*
 * Bottom sheet that offers two sources for the audio book and closes itself before acting. The
 * text button sends a document-open intent through the activity's launcher. The PDF button instead
 * hands its action to the activity's warning dialog.
 */
package app.sheets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audiobook.ui.AudioBookAction
import app.shared.TypedHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * The audio book's "pick file" sheet: a text file, or a PDF (after the PDF warning). optionsMenu
 * holds the audio book screen.
 */
class AudioBookFileOptionSheet : BottomSheetDialogFragment() {
    var optionsMenu: TypedHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.audio_book_file_option_layout, container, false)
        // The cast is done once, when the view is created. If optionsMenu was not set beforehand,
        // activity is null and both buttons only close the sheet.
        val activity = optionsMenu?.value as AudioBookActivity?
        view.findViewById<View>(R.id.pickTxtFileButton).setOnClickListener {
            dismiss()
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/plain"
            activity?.speechSettingsLauncher?.launch(intent)
        }
        view.findViewById<View>(R.id.pickPdfFileButton).setOnClickListener {
            dismiss()
            if (activity != null) {
                // AudioBookAction is passed to the warning as a callback and is not run here.
                activity.dialogHelper.showPdfWarning { AudioBookAction(activity, 2).invoke() }
            }
        }
        return view
    }
}
