/*
 * Runs the main text-to-speech screen: it inflates the layout, checks that every required view
 * exists, and packs those views into binding objects that UiHelper and the listeners read. The
 * lifecycle callbacks run in an order the code depends on. onCreateView builds viewBinding and
 * uiHelper. onViewCreated wires the listeners, creates a language engine and restores the saved
 * playback settings. onStart connects billing and may show the rate-us popup and the banner ad,
 * while onStop and onDestroy stop and shut down speech. Typed text reaches the view model through
 * prepareTextForSpeech, and the save flow passes it through empty, cursor, premium, permission and
 * language checks before FileSaveDialog opens.
 */
package app.tts.background

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.z0_2
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.android.gms.internal.ads.LanguageFetchTask
import com.google.android.gms.internal.ads.z8_2
import com.google.android.gms.internal.ads.zt0
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.AppMetadata
import com.velvirel.text2speech.constants.Constants
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PlayFromOption
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity
import app.adapter.PlayFromOptionAdapter
import app.banner.BannerAdBinding
import app.billing.IapBillingTasks
import app.binding.AlreadyPremiumBinding
import app.tts.background.TtsScreenCallback
import app.tts.background.TtsScreenCallback as HomeScreenCallback
import app.tts.background.ClickHandler as ActionClickListener
import app.tts.background.ViewRunnable as TaskRunnable
import app.billing2.FragmentNavigator
import app.ui.clipboard.ClipboardHelper
import app.network.AudioBookDialogs
import app.dialogs.PlayFromSelectionListener
import app.dialogs.WhatsNewDialog
import app.dispatch3.MultiDispatcher
import app.ui.listeners.FileSaveDialog
import app.handlers.AdsHelper
import app.handlers.DelegatingHandler
import app.navigation.BillingIntentLauncher
import app.billing2.IntentLauncher
import app.playback.PlaybackOptionBinding
import app.rating.UpgradeDialogTask
import app.rating.RatingDialog
import app.registry.ListenerRegistry
import app.sequence.TutorialSequence
import app.tts.LanguageLoader
import app.tts.Text2SpeechTask
import app.tutorial.TutorialPosition
import app.tutorial.TutorialStep
import app.ui.UiHelper
import app.ui.util.ViewUtils
import kotlinx.coroutines.launch

/**
 * The lateinit helpers below must be assigned before onViewCreated and onStart run, because both
 * read them directly. An unassigned one throws UninitializedPropertyAccessException.
 */
class TtsScreenFragment : InjectedBaseFragment() {
    /**
     * Assigned at the end of onCreateView. The isInitialized checks in onPause and onDestroyView
     * keep those callbacks from throwing when it was never set.
     */
    lateinit var viewBinding: AlreadyPremiumBinding
    /**
     * Built in onCreateView from the activity and viewBinding, so it can only be used after that
     * call.
     */
    lateinit var uiHelper: UiHelper
    lateinit var activityNavigator: IntentLauncher
    lateinit var billingIntentLauncher: BillingIntentLauncher
    lateinit var iapBillingTasks: IapBillingTasks
    lateinit var languageFetchTask: LanguageFetchTask
    lateinit var rateUsDialogShowingTask: UpgradeDialogTask
    lateinit var text2SpeechTask: Text2SpeechTask
    lateinit var upgradeDialogShowingTask: AudioBookDialogs
    lateinit var clipboardTasks: ClipboardHelper
    lateinit var adsHelper: AdsHelper

    /**
     * These four launchers stay null until onViewCreated registers them. Every launch goes through
     * ?., so a launch attempted before registration does nothing.
     */
    var fileSaveLauncher: ActivityResultLauncher<Intent>? = null
    var audioBookLauncher: ActivityResultLauncher<Intent>? = null
    var documentPickLauncher: ActivityResultLauncher<Intent>? = null
    var websitePickLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The viewModels delegate scopes this view model to the fragment. It holds ttsData, the
     * play-from option, the highlight flag and the preference stores that the rest of the class
     * reads.
     */
    val viewModel: Text2SpeechViewModel by viewModels()

    /**
     * scrollHint posts this runnable. onPause and onDestroyView remove it so it cannot run after
     * the screen is hidden or its views are gone.
     */
    val scrollHintRunTask = TaskRunnable(this, 0)

    val adClickTask = AdsHelper(4, this)

    /**
     * onViewCreated attaches these three listeners to the pitch, speed and volume seek bars in
     * that order.
     */
    val pitchChangeTask = SeekBarListener(this, 0)

    val speechRateChangeTask = SeekBarListener(this, 1)

    val volumeChangeTask = SeekBarListener(this, 2)

    /**
     * onViewCreated adds this watcher to the input field.
     */
    val textChangeListener = TextChangeWatcher(0, this)

    val proAlertDialogHandler = TtsScreenCallback<Any?>(this, 3)
    val inAppTutorialHandler = MultiDispatcher(3, this)

    /**
     * These launchers are registered while the fragment is constructed, before it is created, as
     * the activity-result API requires. onSaveButtonClicked launches the permission launcher only
     * on API levels below 29 when write access is missing.
     */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), HomeScreenCallback(this, 3))
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeScreenCallback(this, 4))
    val contentLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), HomeScreenCallback(this, 5))

    // Injected with the other fields (InjectedBaseFragment).
    lateinit var fragmentNavigator: FragmentNavigator

    val textFileObserver = ResultObserver(0, this)

    // The launchers under the names the listeners use.
    val textFilePickLauncher get() = activityLauncher
    /**
     * languageChooseLauncher returns fileSaveLauncher and pdfReaderLauncher returns
     * documentPickLauncher, so both can still be null before onViewCreated.
     */
    val languageChooseLauncher get() = fileSaveLauncher
    val pdfReaderLauncher get() = documentPickLauncher

    /** The website address from the URL sheet opens the website reader in the chosen language. */
    val websiteUrlCallback: (String) -> Unit = { url ->
        val intent = Intent(context, WebsiteReaderActivity::class.java)
        intent.putExtra("language", viewModel.ttsData.languageModel as Parcelable?)
        intent.putExtra("website_url", url)
        websitePickLauncher?.launch(intent)
    }

    /**
     * onViewCreated uses the activity of the returned helper for the storage permission check.
     * onStart calls this and discards the result.
     */
    fun permissionTasks(): DelegatingHandler = permissionHelper

    /**
     * showLanguageNotChosenDialog takes the owner of the returned helper as the activity that
     * hosts its dialog.
     */
    fun dialogTasks(): AudioBookDialogs = dialogHelper

    /** Speech stops before the screen opens another one. */
    fun prepareForNavigation() {
        // The engine is stopped and the speaking state cleared together, so the play controls
        // match the audio when another screen opens.
        text2SpeechTask.tts?.stop()
        uiHelper.setSpeaking(false)
    }

    /** The save flow, entered from the Save button and again once the storage permission is granted. */
    fun proceedWithPermission() = onSaveButtonClicked()

    /** The typed text is kept as the model's text and saved, so it shows under Recent. */
    fun saveRecentText() {
        // prepareTextForSpeech runs first so that ttsData.text holds the current input, already
        // cut at the cursor when playing from the current position. Only then does the save start
        // on the view model's scope.
        prepareTextForSpeech()
        val recentViewModel = viewModel
        recentViewModel.scope.launch { StartupCleanupCoroutine(recentViewModel).saveTtsModel() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        val rootView = inflater.inflate(R.layout.home_screen, container, false)

        // Every required view must be present; the first missing one is reported by its resource name
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Looks the id up only inside parent. A null result throws through missingView, so a
        // layout that lacks any listed id fails here with its resource name instead of failing
        // later on a cast.
        fun <T : View> requireChild(parent: View, id: Int): T =
            ViewBindings.findChildViewById<T>(parent, id) ?: missingView(parent, id)

        val adContainerCardView = requireChild<MaterialCardView>(rootView, R.id.adContainerCardView)

        val audioControllerView = requireChild<View>(rootView, R.id.audioControllerView)
        val audioControllerCard = audioControllerView as MaterialCardView
        val audioControlText = requireChild<TextView>(audioControllerView, R.id.audio_control_text)
        // Views looked up without keeping the result are only checked for presence. No binding
        // object receives them.
        requireChild<ConstraintLayout>(audioControllerView, R.id.audio_controller_layout)
        val audioControllerOptions = requireChild<ConstraintLayout>(audioControllerView, R.id.audioControllerOptions)
        val divider = requireChild<View>(audioControllerView, R.id.divider)
        val pitchResetButton = requireChild<AppCompatImageView>(audioControllerView, R.id.pitch_reset_button)
        val pitchSeekBar = requireChild<SeekBar>(audioControllerView, R.id.pitch_seek_bar)
        requireChild<TextView>(audioControllerView, R.id.pitch_text)
        val pitchValueText = requireChild<TextView>(audioControllerView, R.id.pitch_value_text)
        val speedResetButton = requireChild<AppCompatImageView>(audioControllerView, R.id.speed_reset_button)
        val speedSeekBar = requireChild<SeekBar>(audioControllerView, R.id.speed_seek_bar)
        requireChild<TextView>(audioControllerView, R.id.speed_text)
        val speedValueText = requireChild<TextView>(audioControllerView, R.id.speed_value_text)
        val volumeResetButton = requireChild<AppCompatImageView>(audioControllerView, R.id.volume_reset_button)
        val volumeSeekBar = requireChild<SeekBar>(audioControllerView, R.id.volume_seek_bar)
        requireChild<TextView>(audioControllerView, R.id.volume_text)
        val volumeValueText = requireChild<TextView>(audioControllerView, R.id.volume_value_text)
        // onViewCreated and showTutorial read this object's fields back and cast them to view
        // types, so the order and types of the arguments passed here must match what those casts
        // expect.
        val audioControllerBinding = zt0(
            audioControllerCard, audioControlText, audioControllerOptions, divider,
            pitchResetButton, pitchSeekBar, pitchValueText, speedResetButton, speedSeekBar, speedValueText,
            volumeResetButton, volumeSeekBar, volumeValueText
        )

        val bannerAdContainer = requireChild<View>(rootView, R.id.bannerAdContainer)
        val bannerAdBinding = BannerAdBinding.bind(bannerAdContainer)
        requireChild<BottomAppBar>(rootView, R.id.bottomAppBar)
        val bottomNavigationView = requireChild<BottomNavigationView>(rootView, R.id.bottomNavigationView)
        val containerScrollView = requireChild<ScrollView>(rootView, R.id.containerScrollView)

        val inputView = requireChild<View>(rootView, R.id.inputView)
        val clearButton = requireChild<ImageView>(inputView, R.id.clear_button)
        requireChild<MaterialCardView>(inputView, R.id.input_card)
        val inputTextField = requireChild<AppCompatEditText>(inputView, R.id.input_text_field)
        val languageButton = requireChild<ConstraintLayout>(inputView, R.id.language_button)
        val languageCountry = requireChild<TextView>(inputView, R.id.languageCountry)
        val languageCountryImage = requireChild<TextView>(inputView, R.id.languageCountryImage)
        val languageDivider = requireChild<View>(inputView, R.id.language_divider)
        val languageTitle = requireChild<TextView>(inputView, R.id.languageTitle)
        requireChild<ImageView>(inputView, R.id.moreLanguageIcon)
        val pasteButton = requireChild<TextView>(inputView, R.id.pasteButton)
        requireChild<TextView>(inputView, R.id.playButton)
        requireChild<ConstraintLayout>(inputView, R.id.playButtonContainer)
        val saveButton = requireChild<TextView>(inputView, R.id.saveButton)
        val speakFab = requireChild<FloatingActionButton>(inputView, R.id.speakFab)
        // inputView is cast to FrameLayout here, so the root of that part of the layout must be a
        // FrameLayout or the cast throws ClassCastException. The same rule about argument order
        // holds as for the audio controller binding.
        val inputBinding = z8_2(
            inputView as FrameLayout, clearButton, inputTextField, languageButton, languageCountry,
            languageCountryImage, languageDivider, languageTitle, pasteButton, saveButton, speakFab
        )

        requireChild<TextView>(rootView, R.id.loadingAdsText)
        requireChild<LottieAnimationView>(rootView, R.id.loadingAnimationView)
        val loadingOverlayView = requireChild<LinearLayout>(rootView, R.id.loadingOverlayView)

        val moreToolsOption = requireChild<View>(rootView, R.id.moreToolsOption)
        requireChild<AppCompatImageView>(moreToolsOption, R.id.audioBookIcon)
        val cardCreateAudiobook = requireChild<MaterialCardView>(moreToolsOption, R.id.cardCreateAudiobook)
        val cardReadPDFFile = requireChild<MaterialCardView>(moreToolsOption, R.id.cardReadPDFFile)
        val cardReadTXTFile = requireChild<MaterialCardView>(moreToolsOption, R.id.cardReadTXTFile)
        val cardReadWebsite = requireChild<MaterialCardView>(moreToolsOption, R.id.cardReadWebsite)
        requireChild<TextView>(moreToolsOption, R.id.createAudioBookDesc)
        requireChild<TextView>(moreToolsOption, R.id.createAudioBookTitle)
        requireChild<AppCompatImageView>(moreToolsOption, R.id.pdfIcon)
        requireChild<TextView>(moreToolsOption, R.id.readFromPDFLabel)
        requireChild<TextView>(moreToolsOption, R.id.readFromTXTLabel)
        requireChild<TextView>(moreToolsOption, R.id.readFromWebsiteLabel)
        requireChild<TextView>(moreToolsOption, R.id.tvQuickTools)
        requireChild<AppCompatImageView>(moreToolsOption, R.id.txtIcon)
        requireChild<AppCompatImageView>(moreToolsOption, R.id.websiteIcon)
        // Only the cards and the root are passed in. The icons and labels above were only checked
        // for presence.
        val moreToolsBinding = z0_2(
            moreToolsOption as ConstraintLayout, cardCreateAudiobook, cardReadPDFFile,
            cardReadTXTFile, cardReadWebsite, 25
        )

        val playbackOptionView = requireChild<View>(rootView, R.id.playbackOptionView)
        val highlightTextCheckbox = requireChild<CheckBox>(playbackOptionView, R.id.highlight_text_checkbox)
        // The lookup runs under playbackOptionView, so it finds the playback card's own
        // language_divider and not the one inside inputView.
        val playbackDivider = requireChild<View>(playbackOptionView, R.id.language_divider)
        val optionContainer = requireChild<LinearLayout>(playbackOptionView, R.id.optionContainer)
        val playFromSpinner = requireChild<Spinner>(playbackOptionView, R.id.playFromSpinner)
        // The root of the playback include must be a MaterialCardView for this cast to succeed,
        // just as the audio controller root must.
        val playbackCard = playbackOptionView as MaterialCardView
        val playbackOptions = requireChild<TextView>(playbackOptionView, R.id.playback_options)
        val playbackBinding = PlaybackOptionBinding(
            playbackCard, highlightTextCheckbox, playbackDivider, optionContainer, playFromSpinner, playbackOptions
        )

        // Every field is filled before viewBinding is assigned, and uiHelper is built only
        // afterwards, so the helper never sees a partly filled binding.
        val binding = AlreadyPremiumBinding()
        binding.root = rootView as ConstraintLayout
        binding.adContainerCardView = adContainerCardView
        binding.audioControllerView = audioControllerBinding
        binding.bannerAdContainer = bannerAdBinding
        binding.bottomNavigationView = bottomNavigationView
        binding.containerScrollView = containerScrollView
        binding.inputView = inputBinding
        binding.loadingOverlayView = loadingOverlayView
        binding.moreToolsOption = moreToolsBinding
        binding.playbackOptionView = playbackBinding
        viewBinding = binding
        uiHelper = UiHelper(requireActivity(), viewBinding)
        return viewBinding.root as ConstraintLayout
    }

    /**
     * The speech engine is stopped and shut down only when the fragment itself is destroyed, not
     * when its view is. It therefore outlives recreation of the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        val tts = text2SpeechTask.tts
        tts?.stop()
        tts?.shutdown()
    }

    override fun onDestroyView() {
        // The pending scroll hint is removed before the view goes away so it never runs against
        // destroyed views. The language engine is shut down here so the next onViewCreated can
        // make a fresh one.
        if (::viewBinding.isInitialized) {
            (viewBinding.containerScrollView as ScrollView).removeCallbacks(scrollHintRunTask)
        }
        // Each view makes its own language engine in onViewCreated.
        (languageFetchTask.textToSpeech as TextToSpeech?)?.shutdown()
        super.onDestroyView()
    }

    /**
     * Cancels any pending scroll hint. onResume posts it again through scrollHint.
     */
    override fun onPause() {
        super.onPause()
        if (::viewBinding.isInitialized) {
            (viewBinding.containerScrollView as ScrollView).removeCallbacks(scrollHintRunTask)
        }
    }

    /**
     * scrollHint returns at once when the hint is already marked as shown, so this only
     * reschedules it until then.
     */
    override fun onResume() {
        super.onResume()
        scrollHint()
    }

    override fun onStart() {
        super.onStart()
        // The speech listener is set again on every start, before the setup, billing and dialog
        // steps below.
        text2SpeechTask.listener = inAppTutorialHandler
        permissionTasks()
        // A failure in this setup call is printed and ignored so that the rest of onStart still
        // runs.
        try {
            ViewUtils.setUp(requireActivity(), HomeScreenCallback<Any?>(this, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val startupViewModel = viewModel
        // The cleanup is launched on the view model's scope, so onStart does not wait for it.
        startupViewModel.scope.launch { startupViewModel.runStartupCleanup() }

        val billingTasks = iapBillingTasks
        // A new BillingClient is built on every start, with pending purchases enabled for one-time
        // products and billingTasks as the purchases listener. It is stored on billingTasks before
        // the connection starts.
        val billingClient = BillingClient.newBuilder(billingTasks.activity)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(billingTasks)
            .build()
        billingTasks.billingClient = billingClient
        billingClient.startConnection(TtsScreenCallback<Any?>(this, 19))

        // The rate-us popup shows once per run, after enough conversions and only if not rated yet
        val rateUsViewModel = viewModel
        // Three checks in order: the user has not tapped rate, the popup has not been shown in
        // this process, and total_tts_to_rp has reached at least 10. For example, a count of 9
        // keeps it hidden, while 10 shows it and sets the process-wide flag so later starts skip
        // it.
        if (!rateUsViewModel.rateUsPopupTrackingTask.preferences.getBoolean("israteclicked", false)) {
            if (!AppMetadata.RATE_US_POPUP_SHOWN) {
                if (rateUsViewModel.rateUsPopupTrackingTask.preferences.getInt("total_tts_to_rp", 0) >= 10) {
                    AppMetadata.RATE_US_POPUP_SHOWN = true
                    val rateUsTask = rateUsDialogShowingTask
                    val ratingDialog = RatingDialog(rateUsTask.activity, R.style.rating_dialog)
                    // The six button slots match the six icons in the array, the rating starts at
                    // 0, and maxRating is set to 5.
                    ratingDialog.emojiButtons = arrayOfNulls<ImageButton>(6)
                    ratingDialog.emojiIcons = intArrayOf(
                        R.drawable.ic_mood_4,
                        R.drawable.ic_mood_1,
                        R.drawable.ic_mood_1,
                        R.drawable.ic_mood_4,
                        R.drawable.ic_mood_4,
                        R.drawable.ic_in_love
                    )
                    ratingDialog.rating = 0
                    ratingDialog.listener = ListenerRegistry(24, rateUsTask)
                    ratingDialog.maxRating = 5
                    ratingDialog.show()
                }
            }
        }

        // The remote-config flag decides both whether the ad card is visible and whether a banner
        // load is requested. When ads are off, no load call is made.
        if (viewModel.remoteConfig.shouldShowAds()) {
            ViewUtils.show(uiHelper.binding.adContainerCardView as MaterialCardView)
            adsHelper.loadBannerAd((viewBinding.bannerAdContainer as BannerAdBinding).layout as ConstraintLayout)
        } else {
            ViewUtils.hide(uiHelper.binding.adContainerCardView as MaterialCardView)
        }
    }

    override fun onStop() {
        super.onStop()
        val tts = text2SpeechTask.tts
        // Speech is stopped only if it is playing. Then every dialog held by
        // upgradeDialogShowingTask is dismissed so none stays open while the fragment is stopped.
        if (tts != null && tts.isSpeaking) {
            text2SpeechTask.tts?.stop()
        }
        upgradeDialogShowingTask.dismissAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewBinding.bottomNavigationView as BottomNavigationView)
            .setOnItemSelectedListener(HomeScreenCallback<Any?>(this, 8))

        val inputBinding = viewBinding.inputView as z8_2
        val clearButton = inputBinding.b as ImageView
        val inputTextField = inputBinding.c as AppCompatEditText
        clearButton.setOnClickListener(TtsScreenClickListener(this, 0))
        (inputBinding.d as ConstraintLayout).setOnClickListener(TtsScreenClickListener(this, 7))
        (inputBinding.j as TextView).setOnClickListener(TtsScreenClickListener(this, 8))
        (inputBinding.i as TextView).setOnClickListener(TtsScreenClickListener(this, 9))
        // The touch handler receives the whole input binding, while the text watcher and the focus
        // handler are tied to this fragment.
        inputTextField.setOnTouchListener(TouchHandler(0, inputBinding))
        inputTextField.addTextChangedListener(textChangeListener)
        inputTextField.onFocusChangeListener = FocusChangeHandler(0, this)

        val audioControllerBinding = viewBinding.audioControllerView as zt0
        (audioControllerBinding.b as TextView).setOnClickListener(TtsScreenClickListener(this, 10))
        (audioControllerBinding.e as AppCompatImageView).setOnClickListener(TtsScreenClickListener(this, 11))
        (audioControllerBinding.h as AppCompatImageView).setOnClickListener(TtsScreenClickListener(this, 12))
        (audioControllerBinding.k as AppCompatImageView).setOnClickListener(TtsScreenClickListener(this, 13))
        (audioControllerBinding.f as SeekBar).setOnSeekBarChangeListener(pitchChangeTask)
        (audioControllerBinding.i as SeekBar).setOnSeekBarChangeListener(speechRateChangeTask)
        (audioControllerBinding.l as SeekBar).setOnSeekBarChangeListener(volumeChangeTask)

        val playbackBinding = viewBinding.playbackOptionView as PlaybackOptionBinding
        (playbackBinding.playbackOptions as TextView).setOnClickListener(TtsScreenClickListener(this, 1))
        (playbackBinding.highlightTextCheckbox as CheckBox)
            .setOnClickListener(ActionClickListener(0, this, playbackBinding))

        ((viewBinding.inputView as z8_2).k as FloatingActionButton)
            .setOnClickListener(TtsScreenClickListener(this, 2))

        val moreToolsBinding = viewBinding.moreToolsOption as z0_2
        (moreToolsBinding.y as MaterialCardView).setOnClickListener(TtsScreenClickListener(this, 3))
        (moreToolsBinding.B as MaterialCardView).setOnClickListener(TtsScreenClickListener(this, 4))
        (moreToolsBinding.x as MaterialCardView).setOnClickListener(TtsScreenClickListener(this, 5))
        (moreToolsBinding.A as MaterialCardView).setOnClickListener(TtsScreenClickListener(this, 6))

        // The menu provider is tied to viewLifecycleOwner, so its items are removed when this view
        // is destroyed and are added again for the next one.
        adsHelper.listener = ListenerRegistry(3, this)
        requireActivity().addMenuProvider(MenuHandler(0, this), viewLifecycleOwner)

        val fetchTask = languageFetchTask
        // A new engine is created for each view, with LanguageLoader as its init listener wrapping
        // DelegatingHandler. onDestroyView shuts it down.
        fetchTask.textToSpeech = TextToSpeech(
            fetchTask.context,
            LanguageLoader(fetchTask, DelegatingHandler(3, this))
        )

        // The four nullable launchers are registered here, so anything that launches them must run
        // after this point.
        fileSaveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeScreenCallback(this, 7))
        audioBookLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeScreenCallback(this, 2))
        documentPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeScreenCallback(this, 6))
        websitePickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeScreenCallback(this, 1))

        // Whether the paste button shows depends on the clipboard contents at the moment the view
        // is created.
        uiHelper.setPasteButtonVisible(viewModel.clipboardTasks.hasClipboardText())

        val highlightViewModel = viewModel
        // The highlight setting defaults to false when it was never stored. The checkbox is set
        // from it after the spinner setup.
        highlightViewModel.isTextHighlightEnabled =
            highlightViewModel.settingsPrefs.prefs.getBoolean("enable_text_highlight", false)

        val playFromViewModel = viewModel
        // The stored option, defaulting to PLAY_FROM_STARTING, drives both prepareTextForSpeech
        // and isCursorAtEnd. setSelected marks the matching option in the repo so the spinner
        // lookup below can find it.
        playFromViewModel.playFromOption =
            playFromViewModel.settingsPrefs.prefs.getInt("play_from_option", Constants.PLAY_FROM_STARTING)
        Log.e(
            "TTSScreenViewModel",
            "initSavedPlayFromOption: savedOption : " + playFromViewModel.playFromOption
        )
        playFromViewModel.playFromOptionRepo.setSelected(playFromViewModel.playFromOption)

        //spinner code
        val spinnerHelper = uiHelper
        val playFromOptionList: List<PlayFromOption> = viewModel.playFromOptionRepo.options
        val onOptionSelected = androidx.room.c_2(9, this)
        val playFromSpinner =
            (spinnerHelper.binding.playbackOptionView as PlaybackOptionBinding).playFromSpinner as Spinner
        playFromSpinner.adapter = PlayFromOptionAdapter(spinnerHelper.activity, playFromOptionList)
        playFromSpinner.onItemSelectedListener = PlayFromSelectionListener(onOptionSelected, playFromOptionList)
        // The initial spinner position is the first option the repo marks as selected, so
        // setSelected must run before this lookup.
        val playFromSelectedIndex = playFromOptionList.indexOfFirst { it.isSelected }
        playFromSpinner.setSelection(playFromSelectedIndex)

        ((viewBinding.playbackOptionView as PlaybackOptionBinding).highlightTextCheckbox as CheckBox).isChecked =
            viewModel.isTextHighlightEnabled

        // Text passed under RECENT_TTS_TEXT fills the input field. Without arguments or that key,
        // the field is set to an empty string. If setting the text throws, a toast with
        // unable_to_read_file appears instead.
        val recentText = arguments?.getString("RECENT_TTS_TEXT") ?: ""
        val textHelper = uiHelper
        try {
            ((textHelper.binding.inputView as z8_2).c as AppCompatEditText).setText(recentText)
        } catch (e: Exception) {
            val errorContext: Context = textHelper.activity
            val message = errorContext.resources.getString(R.string.unable_to_read_file)
            ViewUtils.showToast(errorContext, message)
        }
        scrollHint()

        // Errors in the tutorial, such as the !! checks on missing menu views, are printed and do
        // not stop the rest of setup.
        try {
            Log.e("TTSScreenFragment", "onCreate: showTutorial")
            showTutorial()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Non-premium users see the what's-new dialog once for this version
        val whatsNewViewModel = viewModel
        // Premium users never see the dialog and their flag is not written. For everyone else the
        // flag key is "new_on_" joined to the version string. commit writes it synchronously, so
        // it is stored before the migration check runs.
        if (!whatsNewViewModel.isPremiumUser() &&
            !whatsNewViewModel.appPrefs.preferences.getBoolean("new_on_" + "3.0.0", false)
        ) {
            WhatsNewDialog(requireActivity()).showDialog(HomeDialogCallback(this, 0))
            val editor = viewModel.appPrefs.editor
            editor.putBoolean("new_on_" + "3.0.0", true)
            editor.commit()
        }

        // Saved audio files are migrated once, as soon as storage can be written
        val permissionHelper = permissionTasks()
        // Proceeds unless the device is below API 29 and lacks write permission. For example, API
        // 30 always proceeds, while API 28 proceeds only once the permission is granted.
        if (!(Build.VERSION.SDK_INT < 29 &&
                    permissionHelper.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED)
        ) {
            val migrationViewModel = viewModel
            if (!migrationViewModel.appPrefs.preferences.getBoolean("isStorageMigratedV2", false)) {
                val migrationTasks = migrationViewModel.savedAudioFileMigrationTasks
                // The three steps run in order inside runCatching. If migrateFiles throws, the
                // database step and finishMigration are skipped and the exception is sent to
                // Crashlytics instead of crashing the screen. The check runs again on the next
                // view creation for as long as isStorageMigratedV2 stays false.
                val error = runCatching {
                    migrationTasks.migrateFiles()
                    migrationTasks.migrateDatabase()
                    migrationTasks.finishMigration()
                }.exceptionOrNull()
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }
    }

    /**
     * The clipboard text replaces the whole input rather than being inserted at the cursor, and
     * then the keyboard is hidden.
     */
    fun pasteClipboardText() {
        ((viewBinding.inputView as z8_2).c as AppCompatEditText).setText(clipboardTasks.readClipboardText())
        uiHelper.setKeyboardVisible(false)
    }

    /**
     * True only for non-null text of length zero. A null text is not counted as empty here, but
     * hasInputText also returns false for it, so the save paths still end in
     * showEmptyInputMessage.
     */
    fun isInputEmpty(): Boolean {
        val text: CharSequence? = ((viewBinding.inputView as z8_2).c as AppCompatEditText).text
        return text != null && text.length == 0
    }

    /**
     * True only when play-from-current-position is selected and the cursor is at or past the end.
     * For example, with "Hello" and the cursor at 5 it returns true, because prepareTextForSpeech
     * would leave an empty string. With any other option it always returns false.
     */
    fun isCursorAtEnd(): Boolean {
        val inputTextField = (viewBinding.inputView as z8_2).c as AppCompatEditText
        val text = inputTextField.text.toString()
        return viewModel.playFromOption == Constants.PLAY_FROM_CURRENT_POS &&
                inputTextField.selectionStart >= text.length
    }

    fun hasInputText(): Boolean {
        val text: CharSequence? = ((viewBinding.inputView as z8_2).c as AppCompatEditText).text
        return text != null && text.length > 0
    }

    /**
     * Shows the clear button for any non-empty text and hides it for "".
     */
    fun updateClearButton(text: String) {
        val inputBinding = uiHelper.binding.inputView as z8_2
        if (text.length > 0) {
            ViewUtils.show(inputBinding.b as ImageView)
            return
        }
        ViewUtils.hide(inputBinding.b as ImageView)
    }

    /**
     * The tap is logged before any check, so it counts even when the save goes no further. The
     * checks then run in order: empty input, cursor at end, the pro dialog gate, the storage
     * permission on API levels below 29, and finally showSaveFileDialog. Each check that fails
     * shows its message or dialog and ends the flow.
     */
    fun onSaveButtonClicked() {
        val tapViewModel = viewModel
        val tapBundle = Bundle()
        tapBundle.putBoolean("ttsSaveButtonTapped", true)
        tapViewModel.analytics.logEvent("tts_save_button_tap", tapBundle)
        prepareTextForSpeech()
        if (isInputEmpty()) {
            uiHelper.showEmptyInputMessage()
            return
        }
        if (isCursorAtEnd()) {
            uiHelper.showCursorAtEndMessage()
            return
        }
        if (hasInputText()) {
            val proViewModel = viewModel
            if (proViewModel.remoteConfig.shouldShowProDialog() && !proViewModel.isPremiumUser()) {
                val proBundle = Bundle()
                proBundle.putBoolean("proDialogShow", true)
                proViewModel.analytics.logEvent("pro_dialog_show_at_home_screen", proBundle)
                // The delay comes from remote config. Showing the upgrade popup ends this tap
                // without saving.
                val dialogDelay = viewModel.remoteConfig.proDialogDelay()
                upgradeDialogShowingTask.showUpgradePopup(proAlertDialogHandler, dialogDelay, 0)
                return
            }
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion < 29) {
                val permissionHelper = permissionTasks()
                if (permissionHelper.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                    return
                }
            }
            showSaveFileDialog()
            return
        }
        uiHelper.showEmptyInputMessage()
    }

    /**
     * The chosen LanguageModel, which can be null, goes in the "language" extra. Nothing launches
     * if audioBookLauncher has not been registered yet.
     */
    fun openAudioBook() {
        val languageModel: LanguageModel? = viewModel.ttsData.languageModel
        val intent = Intent(context, AudioBookActivity::class.java)
        intent.putExtra("language", languageModel as Parcelable?)
        audioBookLauncher?.launch(intent)
    }

    /**
     * Premium users go to the already-premium screen and all others to the upgrade screen.
     */
    fun openPremiumScreen() {
        if (viewModel.isPremiumUser()) {
            activityNavigator.openAlreadyPremiumScreen()
            return
        }
        activityNavigator.openUpgradeScreen()
    }

    // Speaks from the cursor onward when "play from current position" is selected
    fun prepareTextForSpeech() {
        // For example, with "Hello world", the cursor at 6 and play-from-current-position
        // selected, ttsData.text becomes "world". With any other option the whole text is kept.
        val inputTextField = (viewBinding.inputView as z8_2).c as AppCompatEditText
        var text = inputTextField.text.toString()
        val selectionStart = inputTextField.selectionStart
        val speechViewModel = viewModel
        if (speechViewModel.playFromOption == Constants.PLAY_FROM_CURRENT_POS) {
            text = text.substring(selectionStart)
        }
        speechViewModel.ttsData.text = text
    }

    /**
     * Does nothing once is_home_scroll_hint_shown is true. Otherwise it removes any pending post
     * before posting again, so the hint runs only once, 700 ms after the latest call, even though
     * onViewCreated and onResume both call this.
     */
    fun scrollHint() {
        if (viewModel.appPrefs.preferences.getBoolean("is_home_scroll_hint_shown", false)) {
            return
        }
        (viewBinding.containerScrollView as ScrollView).removeCallbacks(scrollHintRunTask)
        (viewBinding.containerScrollView as ScrollView).postDelayed(scrollHintRunTask, 700L)
    }

    fun showLanguageNotChosenDialog() {
        val dialogs = dialogTasks()
        val onOkClicked = HomeDialogCallback(this, 1)
        // The helper's owner is cast to Activity and used for both the builder and the inflater.
        val dialogActivity = dialogs.owner as android.app.Activity
        val builder = MaterialAlertDialogBuilder(dialogActivity, 0)
        val inflater = dialogActivity.getSystemService("layout_inflater") as LayoutInflater
        val dialogView = inflater.inflate(R.layout.language_not_choosen_dialog, null, false)
        val okButton = dialogView.findViewById<Button>(R.id.btDialogOk)
        builder.setView(dialogView)
        val dialog = builder.create()
        // The OK button gets both the callback and the dialog it belongs to.
        okButton.setOnClickListener(ActionClickListener(7, onOkClicked, dialog))
        val window = dialog.window!!
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows around the content.
        window.setBackgroundDrawable(ColorDrawable(0))
        dialog.show()
    }

    /**
     * Builds seven steps that share one tracker over appPrefs. Each step has its own key, a single
     * position and the primary color as background. The !! checks below throw NullPointerException
     * if either menu item is missing from the bottom navigation, and onViewCreated catches that.
     */
    fun showTutorial() {
        val binding = viewBinding
        val bottomNavigationView = binding.bottomNavigationView as BottomNavigationView
        val inputBinding = binding.inputView as z8_2
        val quickToolsView = (binding.moreToolsOption as z0_2).p as ConstraintLayout
        val saveButton = inputBinding.j as TextView
        val savedFileMenu: View? = bottomNavigationView.findViewById(R.id.savedFileMenu)
        val languageButton = inputBinding.d as ConstraintLayout
        val inputTextField = inputBinding.c as AppCompatEditText
        val audioController = (binding.audioControllerView as zt0).a as MaterialCardView
        val moreMenu: View? = bottomNavigationView.findViewById(R.id.moreMenu)
        Log.e("TTSScreenFragment", "showTutorial: quickToolsView : $quickToolsView")
        val tutorialActivity = requireActivity()
        val tutorialTracker = MultiDispatcher(tutorialActivity, viewModel.appPrefs)
        savedFileMenu!!
        moreMenu!!

        val quickToolsStep = TutorialStep(tutorialActivity)
        quickToolsStep.layoutRes = R.layout.tutorial_layout_read_pdf_website
        val bottom = TutorialPosition.BOTTOM
        // Clearing first leaves exactly one position per step. Every step below repeats this
        // pattern.
        quickToolsStep.positions.clear()
        quickToolsStep.positions.add(bottom)
        quickToolsStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        quickToolsStep.setTarget(quickToolsView)
        quickToolsStep.key = "tutorial_quick_tools"
        quickToolsStep.listener = ListenerRegistry(28, tutorialTracker)

        val saveFileStep = TutorialStep(tutorialActivity)
        saveFileStep.layoutRes = R.layout.tutorial_layout_save_tts_as_file
        val top = TutorialPosition.TOP
        saveFileStep.positions.clear()
        saveFileStep.positions.add(top)
        saveFileStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        saveFileStep.setTarget(saveButton)
        saveFileStep.key = "tutorial_save_file"
        saveFileStep.listener = ListenerRegistry(28, tutorialTracker)

        val savedFilesStep = TutorialStep(tutorialActivity)
        savedFilesStep.layoutRes = R.layout.tutorial_layout_access_saved_files
        savedFilesStep.positions.clear()
        savedFilesStep.positions.add(bottom)
        savedFilesStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        savedFilesStep.setTarget(savedFileMenu)
        savedFilesStep.key = "tutorial_find_saved_files"
        savedFilesStep.listener = ListenerRegistry(28, tutorialTracker)

        val languageStep = TutorialStep(tutorialActivity)
        languageStep.layoutRes = R.layout.tutorial_layout_choose_language
        languageStep.positions.clear()
        languageStep.positions.add(top)
        languageStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        languageStep.setTarget(languageButton)
        languageStep.key = "tutorial_choose_language"
        languageStep.listener = ListenerRegistry(28, tutorialTracker)

        val inputTextStep = TutorialStep(tutorialActivity)
        inputTextStep.layoutRes = R.layout.tutorial_layout_input_text
        inputTextStep.positions.clear()
        inputTextStep.positions.add(top)
        inputTextStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        inputTextStep.setTarget(inputTextField)
        inputTextStep.key = "tutorial_input_text"
        inputTextStep.listener = ListenerRegistry(28, tutorialTracker)

        val audioControlStep = TutorialStep(tutorialActivity)
        audioControlStep.layoutRes = R.layout.tutorial_layout_audio_controller
        audioControlStep.positions.clear()
        audioControlStep.positions.add(bottom)
        audioControlStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        audioControlStep.setTarget(audioController)
        audioControlStep.key = "tutorial_control_audio"
        audioControlStep.listener = ListenerRegistry(28, tutorialTracker)

        val settingsStep = TutorialStep(tutorialActivity)
        settingsStep.layoutRes = R.layout.tutorial_layout_settings
        settingsStep.positions.clear()
        settingsStep.positions.add(bottom)
        settingsStep.backgroundColor = tutorialActivity.getColor(R.color.colorPrimary)
        settingsStep.setTarget(moreMenu)
        settingsStep.key = "tutorial_settings"
        settingsStep.listener = ListenerRegistry(28, tutorialTracker)

        // Steps play in the order they are added, starting at index 0: input text, language, audio
        // controls, quick tools, save button, saved files, settings. The order of construction
        // above does not affect this.
        val sequence = TutorialSequence(1)
        sequence.steps.add(inputTextStep)
        sequence.steps.add(languageStep)
        sequence.steps.add(audioControlStep)
        sequence.steps.add(quickToolsStep)
        sequence.steps.add(saveFileStep)
        sequence.steps.add(savedFilesStep)
        sequence.steps.add(settingsStep)
        sequence.start(0)
    }

    /**
     * Repeats the empty and cursor checks so the same rules hold when this is entered without
     * going through onSaveButtonClicked.
     */
    fun showSaveFileDialog() {
        if (isInputEmpty()) {
            uiHelper.showEmptyInputMessage()
            return
        }
        if (isCursorAtEnd()) {
            uiHelper.showCursorAtEndMessage()
            return
        }
        if (hasInputText()) {
            // A missing language stops the save. The not-chosen dialog opens and language_not_set
            // is logged.
            if (viewModel.ttsData.languageModel == null) {
                showLanguageNotChosenDialog()
                val languageViewModel = viewModel
                val bundle = Bundle()
                bundle.putString("languageNotSet", "methodCalled")
                languageViewModel.analytics.logEvent("language_not_set", bundle)
                return
            }
            viewModel
            uiHelper.setKeyboardVisible(false)
            // The dialog gets an empty argument bundle and no item listener, and it is shown in
            // the child fragment manager under the tag FileSaveDialog.
            val fileSaveDialog = FileSaveDialog()
            val bundle = Bundle()
            fileSaveDialog.itemClickListener = null
            fileSaveDialog.arguments = bundle
            fileSaveDialog.show(childFragmentManager, "FileSaveDialog")
            return
        }
        uiHelper.showEmptyInputMessage()
    }
}
