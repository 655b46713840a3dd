/*
 * Runs one of two background jobs as a suspend function object, choosing the job by the integer
 * kind. Kind 9 suspends for two seconds, calls the payload lambda to get a PDF file, and swaps a
 * new page renderer into the owning activity. It then records each page's index and size, extracts
 * text chunks with PDFBox, and returns both lists as a Pair. Kind 11 saves a non-null owner model
 * through the payload's repository DAO. Every other path returns Unit.
 */
package app.coroutines

import app.pdfreader.PageChunkBuilder
import app.pdfreader.PdfPageRenderer2
import app.ui.listeners.LanguageCallback
import com.velvirel.text2speech.models.PdfPageSpec
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

// One suspend block per kind; the app's kinds are 9 (open a PDF) and 11 (save a model). The library
// kinds are kept in src/unbuilt/lib.
class BackgroundJob(
    private val owner: Any?,
    private val payload: Any?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * The form its callers use, with the continuation slot of a compiled suspend lambda (always
     * null here).
     */
    constructor(owner: Any?, payload: Any?, continuation: Continuation<*>?, kind: Int) : this(owner, payload, kind)

    /**
     * Leaves the owner null, which makes kind 11 skip its save.
     */
    constructor(payload: Any?, kind: Int) : this(null, payload, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            9 -> {
                // A cancellation during this two-second wait stops the job before the file is
                // fetched or any renderer is touched.
                delay(2000L)

                val activity = owner as PDFReaderActivity
                val result = (payload as () -> Any?).invoke()
                val file = result as File

                // The old renderer is closed and cleared before a new one is built, so the
                // activity never holds two open renderers.
                activity.pageRenderer?.close()
                activity.pageRenderer = null
                val pdfRenderer = PdfPageRenderer2(file).also { activity.pageRenderer = it }.pdfRenderer

                val totalPages = pdfRenderer.pageCount

                // Each page is closed by use before the next one opens; a three-page file gives
                // specs with indices 0, 1 and 2.
                val pageSpecs = (0 until totalPages).map { index: Int ->
                    pdfRenderer.openPage(index).use { page ->
                        PdfPageSpec(index, page.width, page.height)
                    }
                }

                // PDFBox's resources are initialised with the application context before the
                // document is loaded.
                PDFBoxResourceLoader.init(activity.applicationContext)
                val chunks = PDDocument.load(file).use { document ->
                    val builder = PageChunkBuilder(document)
                    // The text range is one-based and inclusive, so a three-page file extracts
                    // pages 1 to 3.
                    builder.startPage = 1
                    builder.endPage = document.numberOfPages
                    builder.getText(document)
                    builder.flushChunk()
                    // The chunks are copied into a list while the document is still open, before
                    // use closes it.
                    builder.chunks.toList()
                }

                return Pair(pageSpecs, chunks)
            }

            11 -> {
                val model = owner as Text2SpeechModel?
                if (model != null) {
                    val obj = payload as LanguageCallback
                    val repo = obj.ttsModelRepo
                    repo.dao.save(model)
                }
            }
        }
        return Unit
    }
}
