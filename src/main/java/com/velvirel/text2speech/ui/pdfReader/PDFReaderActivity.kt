/*
 * Shows a PDF as a vertical list of rendered pages and reads its text aloud with Android
 * TextToSpeech. onCreate builds the view binding, reads the language and PDF Uri from the
 * launching Intent, wires the controls and zoom gestures, creates the TtsController and starts
 * loading the PDF in a coroutine. setupPdfPages rebuilds the page adapter from the current
 * renderer and the pages and zoom held in the VoiceSettings view model. playChunks turns the view
 * model's text chunks into a speech queue, and stopPlayback clears it. The playback flags in the
 * view model drive the play and stop buttons through updatePlayButtons.
 */
package com.velvirel.text2speech.ui.pdfReader

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import android.content.Intent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.ads.zt0
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvirel.text2speech.R
import com.velvirel.text2speech.common.BaseActivity
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PdfWordHighlight

import app.handlers.DelegatingHandler as ReaderCallback

import kotlin.math.abs

import kotlinx.coroutines.launch

import app.coroutines.SuspendTask as PdfLoadTask

import app.pdfreader.PageAdapter
import app.pdfreader.PdfControlClickListener
import app.pdfreader.PdfPageRenderer
import app.pdfreader.PdfPageRenderer2
import app.pdfreader.PdfReaderActionRunner
import pdfreader.PdfReaderActivityInjector
import app.pdfreader.PdfScaleGestureListener
import app.pdfreader.PdfZoomTouchListener
import app.pdfreader.PlaybackChunk
import app.pdfreader.ReaderClickListener
import app.pdfreader.ReaderLayoutChangeListener
import app.pdfreader.ReaderScrollListener
import app.pdfreader.TtsController
import app.pdfreader.PdfWordHighlighter as TtsRangeListener
import app.pdfreader.PdfChunkSelector as TtsStateListener
import app.pdfreader.VoiceSettings

import pickers.LanguagePickResultCallback

import readerui.PdfReaderUiHelper

import app.util.TaskHolder as ReaderTask
import app.util.ZoomLimits

import app.ui.util.ViewUtils

class PDFReaderActivity : BaseActivity() {

    /**
     * Injection runs as soon as a Context is attached, so it happens before onCreate. The injected
     * flag in inject() keeps a second callback from repeating it.
     */
    init {
        addOnContextAvailableListener { inject() }
    }

    lateinit var ttsController: TtsController
    val viewModel: VoiceSettings by viewModels()
    lateinit var viewBinding: zt0
    lateinit var languageChooserLauncher: ActivityResultLauncher<Intent>
    /**
     * A null renderer means no document is open. setupPdfPages then shows an empty list, and
     * onDestroy closes whatever renderer is set.
     */
    var pageRenderer: PdfPageRenderer2? = null

    var pageAdapter: PageAdapter? = null
    var scaleDetector: ScaleGestureDetector? = null
    lateinit var uiHelper: PdfReaderUiHelper

    val readerTask = ReaderTask(11, this)
    val readerCallback = ReaderCallback(11, this)

    /**
     * With no renderer, this detaches the adapter and resets the indicator to "0 of 0". Otherwise
     * it creates a new adapter over viewModel.pages and brings its zoom to the clamped view-model
     * level.
     */
    fun setupPdfPages() {
        val recyclerView = viewBinding.h as RecyclerView
        val renderer = pageRenderer

        if (renderer == null) {
            pageAdapter = null
            recyclerView.adapter = null
            (viewBinding.m as TextView).text = "0 of 0"
            return
        }

        pageAdapter = PageAdapter(viewModel.pages, PdfPageRenderer(renderer))
        recyclerView.adapter = pageAdapter

        pageAdapter?.let { adapter ->
            val desiredScale = ZoomLimits.clamp(viewModel.zoomLevel)
            // Zoom is only reapplied when it differs by 0.01 or more, because notifyDataSetChanged
            // redraws every page. For example, an adapter at 1.0 with a stored level of 1.005 is
            // left alone.
            if (!(abs(adapter.zoom - desiredScale) < 0.01f)) {
                adapter.zoom = desiredScale
                adapter.notifyDataSetChanged()
            }
        }

        recyclerView.post(androidx.room.g_2(16, this, viewBinding))
    }

    /**
     * Each setting is pushed with its own applySettings call. The voice is cleared before the
     * locale is applied and the chosen voice is restored only at the end, so the final
     * applySettings uses the view model's voice.
     */
    fun applyTtsSettings() {
        ttsController.locale = viewModel.locale
        ttsController.voice = null
        ttsController.applySettings()
        ttsController.speechRate = viewModel.speechRate
        ttsController.applySettings()
        ttsController.pitch = viewModel.pitch
        ttsController.applySettings()
        ttsController.voice = viewModel.voice
        ttsController.applySettings()
    }

    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent() as PdfReaderActivityInjector
        }
    }

    /**
     * When fromResume is false, speech starts at the first chunk. When it is true, speech starts
     * at the saved chunk and character, with both values clamped. Empty chunks leave all state
     * untouched.
     */
    fun playChunks(fromResume: Boolean) {
        if (viewModel.chunks.isNotEmpty()) {
            // Clamping covers a stale index. With 5 chunks and a saved index of 7, playback
            // resumes at chunk 4.
            val startIndex = if (fromResume) viewModel.currentChunkIndex.coerceIn(0, viewModel.chunks.lastIndex) else 0
            viewModel.currentChunkIndex = startIndex
            val resumeCharIndex = if (fromResume) viewModel.currentCharIndex else 0

            val chunk = viewModel.chunks.getOrNull(startIndex)
            val queue: List<PlaybackChunk> = if (chunk == null) {
                emptyList()
            } else {
                val startChar = resumeCharIndex.coerceIn(0, chunk.text.length)
                // When resuming mid-chunk, cut off the spoken part and shift the word highlights accordingly
                val correctedChunk = if (startChar == 0) {
                    chunk
                } else {
                    // Highlights ending at or before the cut are dropped, and the rest are shifted
                    // left. For example, with startChar 10, a highlight at 8..14 becomes 0..4 and
                    // one at 2..9 is removed.
                    val shiftedHighlights = chunk.wordHighlights
                        .filter { h -> h.endCharIndex > startChar }
                        .map { h ->
                            PdfWordHighlight(
                                h.text,
                                (h.startCharIndex - startChar).coerceAtLeast(0),
                                (h.endCharIndex - startChar).coerceAtLeast(0),
                                h.boundsOnPdfPage
                            )
                        }
                    // The resumed chunk gets a new id, such as "p3_resume_10", so its utterance id
                    // differs from the full chunk's.
                    chunk.copy(
                        id = chunk.id + "_resume_" + startChar,
                        text = chunk.text.substring(startChar),
                        wordHighlights = shiftedHighlights
                    )
                }
                // sourceIndex keeps each queued chunk's position in viewModel.chunks. Starting at
                // 2 of 5 gives queue indexes 2, 3 and 4.
                buildList {
                    add(PlaybackChunk(correctedChunk, startIndex))
                    addAll(viewModel.chunks.drop(startIndex + 1).mapIndexed { index, item ->
                        PlaybackChunk(item, index + startIndex + 1)
                    })
                }
            }
            viewModel.playbackQueue = queue.map { it.chunk }
            // This maps each utterance id, including the "_resume_" one, back to its original
            // chunk index.
            viewModel.chunkIndexById = queue.associate { it.chunk.id to it.sourceIndex }
            viewModel.isPlaying = true
            updatePlayButtons()

            val chunks = viewModel.playbackQueue
            val tts = ttsController.tts
            // If the engine is not ready, the queue and isPlaying are still set, but nothing is
            // spoken here.
            if (ttsController.ready) {
                tts.stop()
                ttsController.applySettings()
                chunks.forEachIndexed { index, item ->
                    val queueMode = if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
                    val params = Bundle()
                    params.putString("utteranceId", item.id)
                    tts.speak(item.text, queueMode, params, item.id)
                }
            }
        }
    }

    /**
     * Stops the engine and resets every playback field to its idle value, including the position.
     * A later resume therefore starts from the first chunk.
     */
    fun stopPlayback() {
        ttsController.tts.stop()
        viewModel.isPlaying = false
        viewModel.isPaused = false
        viewModel.currentChunkIndex = 0
        viewModel.currentCharIndex = 0
        viewModel.playbackQueue = emptyList()
        viewModel.chunkIndexById = emptyMap()
        pageAdapter?.reset()
        updatePlayButtons()
        viewModel.chunks.isEmpty()
    }

    /**
     * The label is one-based and follows the first visible page. If no item is visible,
     * NO_POSITION falls back to 0 and the label shows "1 of N".
     */
    fun updatePageIndicator() {
        val indicator = viewBinding.m as TextView
        val totalPages = viewModel.pages.size
        if (totalPages == 0) {
            indicator.text = "0 of 0"
            return
        }
        val layoutManager = (viewBinding.h as RecyclerView).layoutManager as? LinearLayoutManager
        val currentPosition = layoutManager?.findFirstVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION } ?: 0
        indicator.text = "${currentPosition + 1} of $totalPages"
    }

    /**
     * The main button shows pause while playing and play otherwise, and the stop button is visible
     * only while playing.
     */
    fun updatePlayButtons() {
        (viewBinding.j as FloatingActionButton).setImageResource(if (viewModel.isPlaying) R.drawable.pause_white else R.drawable.ic_play)
        if (viewModel.isPlaying) {
            (viewBinding.l as FloatingActionButton).show()
        } else {
            (viewBinding.l as FloatingActionButton).hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val root = layoutInflater.inflate(R.layout.activity_pdfreader, null, false)
        // missingId records the last id requested. When a lookup fails, the exception can name the
        // view that is missing from the layout.
        var missingId = R.id.audioBookOptions
        fun <T : View> findRequired(id: Int): T? {
            missingId = id
            return ViewBindings.findChildViewById(root, id)
        }
        // Any missing view makes the block return null, which turns into a NullPointerException
        // naming that resource instead of a half-built binding.
        val binding = run bind@{
            findRequired<BottomAppBar>(R.id.audioBookOptions) ?: return@bind null
            val audioConfigButton = findRequired<AppCompatTextView>(R.id.audioConfigButton) ?: return@bind null
            val chooseLanguageButton = findRequired<LinearLayout>(R.id.chooseLanguageButton) ?: return@bind null
            val chooseVoiceButton = findRequired<AppCompatTextView>(R.id.chooseVoiceButton) ?: return@bind null
            val horizontalScrollPages = findRequired<HorizontalScrollView>(R.id.horizontalScrollPages) ?: return@bind null
            findRequired<LinearLayout>(R.id.imageOptionContainer) ?: return@bind null
            val languageCountryImage = findRequired<TextView>(R.id.languageCountryImage) ?: return@bind null
            val languageLabel = findRequired<AppCompatTextView>(R.id.languageLabel) ?: return@bind null
            findRequired<LinearLayout>(R.id.loadingPlaceholderContainer) ?: return@bind null
            findRequired<ConstraintLayout>(R.id.main) ?: return@bind null
            val pdfLoadingView = findRequired<ShimmerFrameLayout>(R.id.pdfLoadingView) ?: return@bind null
            val pdfPageList = findRequired<RecyclerView>(R.id.pdfPageList) ?: return@bind null
            findRequired<AppBarLayout>(R.id.pdfReaderAppbarLayout) ?: return@bind null
            val pdfReaderToolbar = findRequired<MaterialToolbar>(R.id.pdfReaderToolbar) ?: return@bind null
            findRequired<MaterialCardView>(R.id.pdfViewerCard) ?: return@bind null
            val playFab = findRequired<FloatingActionButton>(R.id.playFab) ?: return@bind null
            val saveButton = findRequired<AppCompatTextView>(R.id.saveButton) ?: return@bind null
            val stopPlaybackFab = findRequired<FloatingActionButton>(R.id.stopPlaybackFab) ?: return@bind null
            val txtPageIndicator = findRequired<TextView>(R.id.txtPageIndicator) ?: return@bind null
            zt0(
                root as CoordinatorLayout, audioConfigButton, chooseLanguageButton, chooseVoiceButton,
                horizontalScrollPages, languageCountryImage, languageLabel, pdfLoadingView, pdfPageList,
                pdfReaderToolbar, playFab, saveButton, stopPlaybackFab, txtPageIndicator
            )
        } ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))

        viewBinding = binding
        setContentView(root)
        uiHelper = PdfReaderUiHelper(viewBinding, this)

        intent?.let { intent ->
            if (intent.hasExtra("language")) {
                // From API 33 (Tiramisu), the typed getParcelableExtra overload is used, and the
                // older untyped one is used below that.
                val languageModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("language", LanguageModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<LanguageModel>("language")
                }
                // Without a valid language extra, the view model keeps its earlier language,
                // locale and voice.
                if (languageModel != null) {
                    viewModel.languageModel = languageModel
                    viewModel.locale = languageModel.locale
                    viewModel.voice = languageModel.selectedVoice?.voice
                    viewModel.voiceModel = languageModel.selectedVoice
                }
            }
        }

        viewModel.languageModel?.let { uiHelper.bindLanguage(it) }
        (viewBinding.i as MaterialToolbar).apply {
            title = getString(R.string.read_pdf)
            navigationIcon = getDrawable(R.drawable.back_white_24)
            setSupportActionBar(this)
            setNavigationOnClickListener(PdfControlClickListener(this@PDFReaderActivity, 5))
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it is done in onCreate.
        languageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LanguagePickResultCallback(15, this))

        (viewBinding.j as FloatingActionButton).setOnClickListener(PdfControlClickListener(this, 0))
        (viewBinding.b as LinearLayout).setOnClickListener(PdfControlClickListener(this, 1))
        (viewBinding.c as AppCompatTextView).setOnClickListener(PdfControlClickListener(this, 2))
        (viewBinding.a as AppCompatTextView).setOnClickListener(PdfControlClickListener(this, 3))
        (viewBinding.l as FloatingActionButton).setOnClickListener(PdfControlClickListener(this, 4))
        (viewBinding.k as AppCompatTextView).setOnClickListener(ReaderClickListener(0))

        val horizontalScroll = viewBinding.d as HorizontalScrollView
        val pageList = viewBinding.h as RecyclerView

        pageList.apply {
            layoutManager = LinearLayoutManager(this@PDFReaderActivity, RecyclerView.VERTICAL, false)
            addOnScrollListener(ReaderScrollListener(0, this@PDFReaderActivity))
        }

        scaleDetector = ScaleGestureDetector(this, PdfScaleGestureListener(this))

        pageList.setOnTouchListener(PdfZoomTouchListener(viewBinding, this))

        // Size the pages to the visible width once the container has been laid out
        if (horizontalScroll.isLaidOut && !horizontalScroll.isLayoutRequested) {
            pageAdapter?.let { adapter ->
                val newWidth = (horizontalScroll.width - pageList.paddingLeft - pageList.paddingRight).coerceAtLeast(1)
                if (adapter.targetWidthPx != newWidth) { adapter.targetWidthPx = newWidth; adapter.notifyDataSetChanged() }
            }
        } else {
            horizontalScroll.addOnLayoutChangeListener(ReaderLayoutChangeListener(viewBinding, this))
        }

        setupPdfPages()

        // The controller must exist before the PDF branch below, because stopPlayback reads
        // ttsController.tts and a lateinit read before assignment throws.
        ttsController = TtsController(
            this,
            { applyTtsSettings() },
            TtsStateListener(this, 0),
            TtsRangeListener(this, 0),
            TtsStateListener(this, 1)
        )

        // The Uri extra is read with the same API-level split as the language extra. A value that
        // is not a Uri counts as missing.
        val pdfUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("pdf_uri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("pdf_uri") as? Uri
        }

        // Before loading, playback is stopped, the list is scrolled to the top and the old adapter
        // is detached, so no stale pages show while the new file loads.
        if (pdfUri != null) {
            val openPdf = PdfReaderActionRunner(0, this, pdfUri)
            stopPlayback()
            pageAdapter?.reset()
            if (viewModel.pages.isNotEmpty()) {
                (viewBinding.h as RecyclerView).scrollToPosition(0)
            }
            (viewBinding.h as RecyclerView).adapter = null
            pageAdapter = null
            // The load runs in lifecycleScope, so it is cancelled when the activity is destroyed.
            lifecycleScope.launch { PdfLoadTask(this@PDFReaderActivity, openPdf, 4).invoke(this) }
        } else {
            // Without a Uri there is nothing to show, so the user is told and the activity closes.
            ViewUtils.showToast(this, "Failed to load pdf. Please try again later.")
            finish()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Stopping and shutting down the engine frees the TextToSpeech service connection, and the
     * renderer is closed before super.onDestroy.
     */
    override fun onDestroy() {
        val tts = ttsController.tts
        tts.stop()
        tts.shutdown()
        pageRenderer?.close()
        super.onDestroy()
    }
}
