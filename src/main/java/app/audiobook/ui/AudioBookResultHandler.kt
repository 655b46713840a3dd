/*
 * Observes the results of loading a document and updates the screen, with the document kind chosen
 * by the constructor argument. Both kinds first close the progress dialog and show a toast on
 * Failure. Kind 0 expects a list of text pages. Any other kind expects a PDF Uri: it points the
 * service at the new document, shows the controller's pages and gives the adapter a fresh content
 * parser. Both reset the reading position to the first page on success.
 */
package app.audiobook.ui

import android.net.Uri
import androidx.lifecycle.Observer
import app.di3.Failure
import app.di3.Result
import app.di3.Success
import app.tasks.MultiModeAdapter
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import java.io.InputStream

class AudioBookResultHandler(private val activity: AudioBookActivity, private val kind: Int) :
    Observer<Result> {
    override fun onChanged(value: Result) {
        when (kind) {
            0 -> {
                AudioBookActivity.DEFAULT_POSITION
                activity.dialogHelper.dismissProgress()
                if (value is Success) {
                    // The unchecked cast assumes the producer posts a list of AudioBookPage for
                    // this kind.
                    activity.uiUpdateTask.setPages(value.data as List<AudioBookPage>)
                    activity.text2SpeechTask.currentPageIndex = 0
                } else if (value is Failure) {
                    app.ui.util.ViewUtils.showToast(activity, "Could not read text file! ")
                }
            }

            else -> {
                AudioBookActivity.DEFAULT_POSITION
                activity.dialogHelper.dismissProgress()
                if (value is Success) {
                    // The pages shown next come from the controller, not from this result, so they
                    // must already be filled in before Success is posted.
                    val pdfUri = value.data as Uri
                    activity.audioBookService?.documentUri = pdfUri
                    // The service's parser belonged to the previous document.
                    activity.audioBookService?.pdfParser = null
                    activity.uiUpdateTask.setPages(activity.viewModel.pages)
                    val adapter = activity.uiUpdateTask.adapter as MultiModeAdapter
                    // Opening or parsing errors clear the adapter's parser and show a message; the
                    // index is still reset to 0.
                    try {
                        // A source that is not an AudioBookActivity throws inside the try and
                        // takes the catch path.
                        val stream: InputStream? =
                            (adapter.source as AudioBookActivity).contentResolver.openInputStream(pdfUri)
                        val reader = PdfReader(stream)
                        adapter.owner = PdfReaderContentParser(reader)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        adapter.owner = null
                        adapter.notifyDataSetChanged()
                        app.ui.util.ViewUtils.showToast(activity, "Could not read text file! ")
                    }
                    activity.text2SpeechTask.currentPageIndex = 0
                } else if (value is Failure) {
                    app.ui.util.ViewUtils.showToast(activity, "Could not read text file! ")
                }
            }
        }
    }
}
