/*
 * Loads a web page into a WebView and reads its text aloud chunk by chunk through a TtsController.
 * The page can come from the typed link field or from the launching intent. The chunks, the
 * current chunk index and character offset, the playback flags, the URL and the voice settings all
 * live in the TtsSettings view model: playChunks turns that state into a queue of utterances and
 * stopPlayback resets it. onCreate inflates the binding and builds the UI helper before reading
 * extras, and it creates the controller before any page load, because loading calls stopPlayback
 * on that controller. Button, editor and switch events go to listener objects built with this
 * activity and an integer argument.
 */
package com.velvirel.text2speech.ui.websiteReader

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.internal.ads.tq0
import com.velvirel.text2speech.common.BaseActivity
import com.velvirel.text2speech.databinding.ActivityWebsiteReaderBinding
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.R
import app.ui.binding.DispatchTask as WebsiteUiHelper
import app.reader.listeners.ChunkSelectListener
import app.reader.listeners.MultiHolder as PageEventHandler
import app.reader.listeners.PlaybackChunk
import app.reader.listeners.TtsController
import app.reader.listeners.TtsSettings
import app.reader.listeners.WebsiteJs
import app.ui.websitereader.WebsiteCheckedChangeListener
import app.pdfreader.PdfWordHighlighter as TtsCallback
import app.reader.listeners.ReaderClickListener
import app.di.listener.ContextAvailableListener
import app.ui.util.ViewUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WebsiteReaderActivity : BaseActivity() {

    /**
     * The lazy delegate behind the viewModel getter below; every read goes through its value, so
     * one TtsSettings instance outlives configuration changes.
     */
    private val viewModelDelegate = viewModels<TtsSettings>()

    /**
     * Assigned in onCreate before bindSelectedLanguage, which is its first reader here.
     */
    private  lateinit var uiHelper: WebsiteUiHelper
    lateinit var viewBinding: ActivityWebsiteReaderBinding

    /**
     * Both are built with the activity object itself, before onCreate runs.
     */
    val pageEventHandler = PageEventHandler(0, this)
    val progressCallback = ContextAvailableListener(29, this)

    var languageChooserLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned in onCreate; playChunks, stopPlayback and the language chooser result all read it,
     * so none of them may run before that point.
     */
    lateinit var websiteTtsController : TtsController

    /**
     * The coroutine last started by autoplayChunks; it is cancelled before being replaced, so at
     * most one autoplay launch is pending.
     */
    private var chunkJob: Job? = null
    /**
     * A SystemClock.elapsedRealtime reading in milliseconds, taken each time the loading shimmer
     * starts.
     */
    private var playbackStartTime = 0L


    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Runs WebsiteJs.CLEAR inside the page and discards the script result; stopPlayback calls it
     * so no word stays marked after playback ends.
     */
    fun removeHighlight() {
        viewBinding.websiteView.evaluateJavascript(WebsiteJs.CLEAR, null)
    }



    /**
     * The launch runs on lifecycleScope, so it is cancelled with the activity; when autoplay is on
     * it starts from chunk 0 at offset 0, ignoring any saved position.
     */
    fun autoplayChunks() {
        chunkJob?.cancel()
        chunkJob = lifecycleScope.launch {
            if (viewModel.autoplay) playChunks(resume = false)
        }


    }

    /**
     * Input that fails normalization only shows a toast and leaves the current page and state
     * untouched. Clearing the chunks makes playChunks return early until the new page supplies
     * text.
     */
    fun loadTypedUrl() {
        val url = normalizeForWebView(viewBinding.linkInputField.text?.toString().orEmpty())

        if (url == null) {
            Toast.makeText(this, R.string.website_invalid_url, Toast.LENGTH_SHORT).show()
            return
        }

        Log.e("TAG", "loadTypedUrl: url : $url", )

        viewModel.url = url
        viewModel.chunks = emptyList()
        stopPlayback()
        showLoadingShimmer()

        viewBinding.websiteView.setBackgroundColor(getColor(android.R.color.white))
        viewBinding.websiteView.loadUrl(url)
    }

    /**
     * Cancelling the pending autoplay here stops a launch from the previous page from playing
     * stale chunks.
     */
    fun showLoadingShimmer() {
        chunkJob?.cancel()
        playbackStartTime = SystemClock.elapsedRealtime()
        ViewUtils.show2(this@WebsiteReaderActivity.viewBinding.pdfLoadingView)
        val shimmerFrameLayout = this@WebsiteReaderActivity.viewBinding.pdfLoadingView
        shimmerFrameLayout.startShimmer()
        viewBinding.websiteView.setBackgroundColor(getColor(android.R.color.white))
    }

    /**
     * Example: with 3 chunks, a saved chunkIndex of 5 and resume true, the index is clamped to 2.
     * With a charOffset of 4 on "Hello world", the first utterance is "o world" with id
     * "<id>_resume_4". Its word ranges [0,5) and [6,11) shift to [0,1) and [2,7). Chunks after
     * index 2 follow unchanged.
     */
    fun playChunks(resume: Boolean) {

        val viewModel1 = viewModel

        // With no chunks nothing is queued, and isPlaying and the button stay as they were.
        if (viewModel1.chunks.isEmpty()) {
            return
        }

        // The clamp is safe because the list is known to be non-empty; without resume, playback
        // restarts at the first chunk.
        val selectedChunkIndex = if (resume) {
            viewModel.chunkIndex.coerceIn(0, viewModel1.chunks.lastIndex)
        } else {
            0
        }

        this.viewModel.chunkIndex = selectedChunkIndex
        val resumeCharOffset = if (resume) viewModel.charOffset else 0
        val chunkText = viewModel1.chunks.getOrNull(selectedChunkIndex)
        val chunksToQueue = chunkText?.let { chunk ->
            val start =
                resumeCharOffset.coerceIn(
                    0,
                    chunk.text.length
                )
            // A word is dropped only if it ends at or before the offset; a word cut by the offset
            // keeps its tail, and its start is clamped to 0.
            val firstChunk =
                if (start == 0) {
                    chunk
                } else {
                    // The suffixed id keeps the trimmed utterance distinct from the full chunk,
                    // while chunkMap still maps it back to the same source index.
                    chunk.copy(
                        id = "${chunk.id}_resume_$start",
                        text = chunk.text.substring(start),
                        wordRanges = chunk.wordRanges
                            .filter { startWord -> startWord.end > start }
                            .map { wordRanges ->
                                wordRanges.copy(
                                    start = (wordRanges.start - start).coerceAtLeast(0),
                                    end = (wordRanges.end - start).coerceAtLeast(0)
                                )
                            },
                        startWordIndex = chunk.startWordIndex
                    )
                }

            buildList {
                add(
                    PlaybackChunk(
                        chunk = firstChunk,
                        sourceIndex = selectedChunkIndex
                    )
                )
                // sourceIndex keeps each chunk's position in the full list; with index 2 selected,
                // the first remaining chunk gets 2 + 0 + 1 = 3.
                addAll(
                    viewModel1.chunks
                        .drop(selectedChunkIndex + 1)
                        .mapIndexed { offset, restChunk ->
                            PlaybackChunk(
                                chunk = restChunk,
                                sourceIndex = selectedChunkIndex + offset + 1
                            )
                        }
                )
            }
        }.orEmpty()

        viewModel.queuedChunks = chunksToQueue.map { it.chunk }
        // Maps each utterance id back to its position in viewModel.chunks; if ids repeat,
        // associate keeps the last one.
        viewModel.chunkMap = chunksToQueue.associate { it.chunk.id to it.sourceIndex }

        viewModel.isPlaying = true
        updatePlayButton()
        val queuedChunks = viewModel.queuedChunks
        val textToSpeech = websiteTtsController.tts
        // Stopping first and then applying settings makes changes to locale, voice, rate or pitch
        // take effect before the new queue is spoken.
        if (websiteTtsController.ready) {
            textToSpeech.stop()
            websiteTtsController.applySettings()
            // The first chunk replaces anything still queued, the rest are appended
            queuedChunks.forEachIndexed { index, queuedChunk ->
                val queueMode = if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
                val params = Bundle()
                // The chunk id is passed both in the bundle and as the utterance id argument, so
                // progress callbacks report the id that chunkMap resolves.
                params.putString("utteranceId", queuedChunk.id)
                textToSpeech.speak(queuedChunk.text, queueMode, params, queuedChunk.id)
            }
        }
    }

    /**
     * Keeps the loaded chunks but zeroes the index and offset, so a later resume starts from the
     * beginning of the page.
     */
    fun stopPlayback() {
        websiteTtsController.tts.stop()
        viewModel.isPlaying = false
        viewModel.isPaused = false
        viewModel.chunkIndex = 0
        viewModel.charOffset = 0
        viewModel.queuedChunks = emptyList()
        viewModel.chunkMap = emptyMap()
        removeHighlight()
        updatePlayButton()
        if (viewModel.chunks.isNotEmpty()) {
        }
    }



    val viewModel: TtsSettings
        get() = viewModelDelegate.value


    /**
     * The pause icon and the stop button appear only while isPlaying is true.
     */
    fun updatePlayButton() {
        viewBinding.playFab.setImageResource(if (viewModel.isPlaying) R.drawable.pause_white else R.drawable.ic_play)
        if (viewModel.isPlaying){
            viewBinding.stopPlaybackFab.show()
        }else{
            viewBinding.stopPlaybackFab.hide()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityWebsiteReaderBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        uiHelper = WebsiteUiHelper(
            activity = this,
            binding = viewBinding,
            )

        readExtras(intent)
        bindSelectedLanguage()
        setupToolbar()
        registerLanguageChooserLauncher()
        setupWebView()
        setupActions()

        // The controller receives two ChunkSelectListener instances with different integer
        // arguments and one TtsCallback.
        websiteTtsController = TtsController(
            this@WebsiteReaderActivity,
            ChunkSelectListener(this, 0),
            TtsCallback(this, 1),
            ChunkSelectListener(this,1)
        )
        // The language, voice, rate and pitch from the view model reach the engine with the next
        // applySettings.
        websiteTtsController.locale = viewModel.locale
        websiteTtsController.voice = viewModel.voice
        websiteTtsController.speechRate = viewModel.speechRate
        websiteTtsController.pitch = viewModel.pitch



        // loadTypedUrl reads the text field, not viewModel.url, so the field has to be filled
        // first.
        viewModel.url?.let { url ->
            viewBinding.linkInputField.setText(url)
            loadTypedUrl()
        }
    }

    /**
     * From API 33 the typed getParcelableExtra overload is used, and the deprecated untyped one is
     * used below that. The url is overwritten on every call and becomes null when the intent has
     * no website_url extra.
     */
    private fun readExtras(intent: Intent?) {
            viewModel.apply {
                if (intent != null && intent.hasExtra("language")) {
                    val model: LanguageModel? = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("language", LanguageModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra("language")
                    }
                    if (model != null) {
                        languageModel = model
                        locale = model.locale
                        // The voice stays null when the chosen language has no selected voice.
                        voice = model.selectedVoice?.voice
                        voiceModel = model.selectedVoice
                    }
                }
                url = intent?.getStringExtra("website_url")
            }
    }

    private fun bindSelectedLanguage() {
                viewModel.languageModel?.let { selectedLanguage ->
                    uiHelper.bindLanguageModel(selectedLanguage)
                }
    }

    private fun setupToolbar() {
        viewBinding.pdfReaderToolbar.apply {
            setTitle(getString(R.string.read_website))
            navigationIcon = getDrawable(R.drawable.back_white_24)
            setSupportActionBar(this)
            setNavigationOnClickListener { finish() }
        }
    }

    /**
     * Registration happens during onCreate because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private fun registerLanguageChooserLauncher() {
        // The language chooser's result: the picked language and voice apply to the reader.
        languageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let {
                Log.e("TAG", it.toString())
                val model = IntentCompat.getParcelableExtra(it, "language", LanguageModel::class.java)
                // A cancelled result or a missing language leaves every setting unchanged.
                if (result.resultCode == RESULT_OK && model != null) {
                    viewModel.languageModel = model
                    viewModel.locale = model.locale
                    viewModel.voice = model.selectedVoice?.voice
                    viewModel.voiceModel = model.selectedVoice
                    bindSelectedLanguage()
                    websiteTtsController.locale = model.locale
                    websiteTtsController.voice = viewModel.voice
                    // Unlike onCreate, this applies the new language to the engine at once rather
                    // than waiting for the next playChunks.
                    websiteTtsController.applySettings()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        viewBinding.websiteView.apply {
            setBackgroundColor(getColor(android.R.color.white))
            // Highlight clearing uses evaluateJavascript, which needs JavaScript enabled in the
            // WebView.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.builtInZoomControls = true
            // Pinch zoom stays available without the on-screen zoom buttons.
            settings.displayZoomControls = false
            webChromeClient = WebChromeClient()
            webViewClient = tq0(4,this@WebsiteReaderActivity)
        }
    }

    private fun setupActions() {
        viewBinding.playFab.setOnClickListener(ReaderClickListener(this, 1))
        viewBinding.stopPlaybackFab.setOnClickListener(ReaderClickListener(this, 5))
        viewBinding.audioConfigButton.setOnClickListener(ReaderClickListener(this, 4))
        viewBinding.chooseLanguageButton.setOnClickListener(ReaderClickListener(this, 2))
        viewBinding.chooseVoiceButton.setOnClickListener(ReaderClickListener(this, 3))
        viewBinding.saveButton.setOnClickListener(app.pdfreader.ReaderClickListener(1))
        // Either the IME Go action or a hardware Enter key-down loads the page and consumes the
        // event; any other action, including Enter key-up, falls through.
        viewBinding.linkInputField.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                loadTypedUrl()
                return@OnEditorActionListener true
            }
            false
        })

        // Tapping the container toggles the switch, which fires the same checked-change listener
        // as a direct tap.
        viewBinding.webOptionContainer.setOnClickListener{
            viewBinding.switchReaderMode.toggle()
        }

        viewBinding.switchReaderMode.setOnCheckedChangeListener(WebsiteCheckedChangeListener(this, 1))

    }

    private fun normalizeForWebView(rawInput: String): String? {
        val cleaned = rawInput.trim()
        if (cleaned.isEmpty()) return null

        val withScheme = when {
            cleaned.startsWith("http://") ||
                    cleaned.startsWith("https://") -> cleaned
            else -> "https://" + cleaned
        }

        val uri = Uri.parse(withScheme)
        val scheme = uri.scheme

        if (scheme.isNullOrBlank()) return null

        val host = uri.host
        return if (host.isNullOrBlank()) null else withScheme
    }

}
