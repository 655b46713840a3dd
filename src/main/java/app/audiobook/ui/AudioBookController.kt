/*
 * Holds the state of the audio book screen: the chosen language, the document's pages, the page
 * range and three slider values. The two static helpers turn a picked document into the pages
 * list. A PDF gets one empty placeholder page per page, and a text file gets pages holding its
 * text. The screen's observers and listeners read and write these fields directly.
 */
package app.audiobook.ui

import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask as AdStrategyTracker
import app.tts.UriTextReader
import app.viewmodel2.BaseViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.itextpdf.text.pdf.PdfReader
import com.velvirel.text2speech.common.TextToSpeechApp
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.Text2SpeechModel
import java.io.FileNotFoundException

class AudioBookController(app: TextToSpeechApp) :
    BaseViewModel(app) {
    var selectedLanguage: LanguageModel? = null
        private set
    var pdfUri: Uri? = null
    val speechModel: Text2SpeechModel = Text2SpeechModel()
    lateinit var adStrategyTrackingTask: AdStrategyTracker
    lateinit var fileReadingTasks: UriTextReader
    /**
     * Replaced with a new list by each extract helper, so callers must not keep an old reference.
     */
    var pages: MutableList<AudioBookPage> = ArrayList()
    var firstPage: Int = 1
    var lastPage: Int = 1
    /**
     * Stays -1 until extractPdfPages reads a PDF; extractTxtPages does not change it.
     */
    var totalPages: Int = -1
    /**
     * Holds 1, 2 or 3 for tab positions 0, 1 and 2, each paired with the matching tabNValue.
     */
    var selectedTab: Int = 1
    /**
     * Slider values for the three tabs, all starting at 50 and passed to setProgress when a tab is
     * selected.
     */
    var tab1Value: Int = 50
    var tab2Value: Int = 50
    var tab3Value: Int = 50

    /**
     * Set by the save dialog: 1 saves the book as one file, 2 as one file a part.
     */
    var saveMode: Int = 1

    /**
     * Set to 1 by the save dialog when it closes.
     */
    var status: Int = 0

    /**
     * This screen saves pages as an audio book; the save dialog passes it on to AudioBookService.
     */
    var isAudioBook: Boolean = true

    companion object {
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun extractPdfPages(audioBookViewModel: AudioBookController, uri: Uri) {
            audioBookViewModel.pages = ArrayList()
            val fileInputStream = audioBookViewModel.app.contentResolver.openInputStream(uri)
            val pdfReader = PdfReader(fileInputStream)
            audioBookViewModel.totalPages = pdfReader.getNumberOfPages()
            Log.e(
                "AudioBookController",
                "extractTextFromPDF: totalPages : " + audioBookViewModel.totalPages
            )
            for (i in 1..audioBookViewModel.totalPages) {
                val createPage = AudioBookPage(i, "")
                createPage.textSource = 2
                audioBookViewModel.pages.add(createPage)
            }
        }

        @JvmStatic
        fun extractTxtPages(audioBookViewModel: AudioBookController, uri: Uri?) {
            var pager: MutableList<String>
            val text = audioBookViewModel.fileReadingTasks.readTextFromUri(uri)
            if (text.length > 3800) {
                pager = com.bumptech.glide.c_2.p(text).toMutableList()
            } else {
                pager = ArrayList()
                pager.add(text)
            }
            val totalPages = pager.size
            audioBookViewModel.pages = ArrayList()
            for (i in 0..<totalPages) {
                val pageText = pager[i]
                val createPage = AudioBookPage(i, pageText)
                createPage.textSource = 3
                audioBookViewModel.pages.add(createPage)
            }
            Log.e(
                "AudioBookController",
                "extractTextFromTXT: totalPages : " + audioBookViewModel.pages.size + ", pages : " + audioBookViewModel.pages
            )
        }
    }

    fun logProDialogMoveTo(reason: String?) {
        // The reason may be null and is stored in the bundle as given.
        val bundle = Bundle()
        bundle.putBoolean("proDialogShow", true)
        bundle.putString("proDialogShowReason", reason)
        FirebaseAnalytics.getInstance(
            app
        ).logEvent("pro_dialog_show_at_audio_book_screen", bundle)
    }


        /**
         * A null model is ignored, so the previous language stays. Otherwise the selected language
         * and the speech model's language and code change together.
         */
        fun updateLanguageModel(last: LanguageModel?) {
            Log.e("AudioBookController", "setLanguageModelAndUpdateUI: called with model : $last")
            if (last != null) {
                selectedLanguage = last
                this.speechModel.languageModel = last
                this.speechModel.languageCode = last.languageCode
            }
        }
}
