/*
 * Builds and runs the audio book screen: onCreate inflates the layout, fails fast on any missing
 * view, assembles the binding by hand, wires the page adapter and every control listener, and
 * binds to AudioBookService. The manually built uiUpdateTask is the shared state; it holds the
 * activity, binding and adapter, and onStart, onStop and showFileSaveDialog read them back, so
 * onCreate must run before any of them. onStart sizes the pager and shows or hides the banner ad
 * card depending on premium status. onStop halts any speech in progress and dismisses dialogs, and
 * onDestroy unbinds the service connection that onCreate stored.
 */
package com.velvirel.text2speech.ui.audioBook

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.services.AudioBookService
import app.tasks.MultiModeAdapter
import app.handlers.AdsHelper
import app.audiobook.ui.ActivityResultHandler
import app.audiobook.ui.ClickActionHandler as AudioBookClickListener
import app.audiobook.ui.AudioBookController
import audiobook.AudioBookPageCallback
import app.audiobook.ui.AudioBookResultHandler
import audiobook.AudioBookSpeechListener
import app.audiobook.ui.AudioBookTabListener
import banner.AdContainerProvider
import app.base.BaseActivity2
import bindings.PlayFromOptionBinding
import callbacks.AdStrategyListener
import connection.ServiceConnectionAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityAudioBookBinding
import app.network.AudioBookDialogs
import app.ui.listeners.FileSaveDialog
import app.shared.ObjectWrapper
import app.shared.TypedHolder
import insets.ScreenInsetsListener
import javax.inject.Inject
import listeners.UiContextHolder
import app.sheets.AudioSeekBarListener
import app.tts.Text2SpeechTask
import app.ui.util.ViewUtils
import androidx.viewbinding.ViewBindings as ViewLookup

@AndroidEntryPoint
class AudioBookActivity : BaseActivity2(), AdContainerProvider {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    var audioBookService: AudioBookService? = null
    /**
     * Held so that onDestroy unbinds exactly the connection passed to bindService; it stays null
     * if onCreate never reaches the bind.
     */
    private var serviceConnection: ServiceConnectionAdapter? = null

    @Inject
    lateinit var dialogHelper: AudioBookDialogs

    @Inject
    lateinit var text2SpeechTask: Text2SpeechTask

    /**
     * Not injected: onCreate builds it and fills in the activity, binding and pager adapter, and
     * onStart, onStop and showFileSaveDialog read the binding or adapter back from it, so it must
     * not be touched before onCreate.
     */
    lateinit var uiUpdateTask: AudioBookDialogs

    @Inject
    lateinit var upgradeDialogShowingTask: AudioBookDialogs

    lateinit var viewBinding: ActivityAudioBookBinding

    @Inject
    lateinit var adsHelper: AdsHelper

    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    val viewModel: AudioBookController by viewModels()

    /**
     * The speech settings the book is saved with: the view model's speech model.
     */
    val audioConfig: Text2SpeechModel
        get() = viewModel.speechModel

    /**
     * onSpeakListener and onDoneListener share one handler class and differ only by the integer
     * passed with the activity; the same pattern selects the behaviour of the result handlers and
     * click listeners below.
     */
    val onSpeakListener = AudioBookSpeechListener(this, 1)
    /**
     * pageStateListener below is a separate instance of the same class, not this object.
     */
    val onPageChangeListener = AudioBookPageCallback(this)

    val onDoneListener = AudioBookSpeechListener(this, 0)

    val taskListener = AudioBookResultHandler(this, 0)

    val onUtteranceListener = AudioBookResultHandler(this, 1)

    /**
     * Handed to FileSaveDialog in showFileSaveDialog so the dialog can reach this activity.
     */
    val hostActivityRef = ObjectWrapper(this)

    val pageStateListener = AudioBookPageCallback(this)

    /**
     * The launchers are registered as field initializers, during construction, which meets the
     * AndroidX rule that registerForActivityResult be called before the activity reaches STARTED;
     * registering later, for example from a click handler, would throw.
     */
    val speechSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)
    )

    val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        ActivityResultHandler(this, 2)
    )

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 3)
    )

    val restartLauncher = TypedHolder(9, this)

    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ActivityResultHandler(this, 4)
    )


    /**
     * Returns null, so no ad container is supplied through AdContainerProvider; onStart places the
     * banner ad in bannerAdContainer instead.
     */
    override fun getAdContainer(): FrameLayout? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent and with attachToRoot false, because setContentView attaches
        // the root later.
        val layoutView = LayoutInflater.from(this).inflate(R.layout.activity_audio_book, null, false)

        // Every required view of the layout must be present, else the missing ID is reported
        val cardView = ViewLookup.findChildViewById<MaterialCardView>(layoutView, R.id.adContainerCardView)
            ?: throw missingViewException(layoutView, R.id.adContainerCardView)
        // Lookups whose result is discarded only assert that the view exists; a missing one still
        // aborts onCreate with the exception.
        ViewLookup.findChildViewById<AppBarLayout>(layoutView, R.id.appBarLayout)
            ?: throw missingViewException(layoutView, R.id.appBarLayout)
        ViewLookup.findChildViewById<BottomAppBar>(layoutView, R.id.audioBookOptions)
            ?: throw missingViewException(layoutView, R.id.audioBookOptions)
        val cardView2 = ViewLookup.findChildViewById<MaterialCardView>(layoutView, R.id.audioControlCard)
            ?: throw missingViewException(layoutView, R.id.audioControlCard)
        val seekBar = ViewLookup.findChildViewById<SeekBar>(layoutView, R.id.audioControlSeekBar)
            ?: throw missingViewException(layoutView, R.id.audioControlSeekBar)
        val tabLayout = ViewLookup.findChildViewById<TabLayout>(layoutView, R.id.audioControlTab)
            ?: throw missingViewException(layoutView, R.id.audioControlTab)
        ViewLookup.findChildViewById<ConstraintLayout>(layoutView, R.id.audio_controller_layout)
            ?: throw missingViewException(layoutView, R.id.audio_controller_layout)
        val textView = ViewLookup.findChildViewById<TextView>(layoutView, R.id.audioControllerValueText)
            ?: throw missingViewException(layoutView, R.id.audioControllerValueText)
        val bannerAdView = ViewLookup.findChildViewById<View>(layoutView, R.id.bannerAdContainer)
            ?: throw missingViewException(layoutView, R.id.bannerAdContainer)
        // The banner container is an included layout, so it is wrapped in its own binding; onStart
        // later uses its content as the host for the banner ad.
        val bannerAdContainer = PlayFromOptionBinding.bind(bannerAdView)
        val button = ViewLookup.findChildViewById<AppCompatTextView>(layoutView, R.id.deletePageButton)
            ?: throw missingViewException(layoutView, R.id.deletePageButton)
        ViewLookup.findChildViewById<LinearLayout>(layoutView, R.id.imageOptionContainer)
            ?: throw missingViewException(layoutView, R.id.imageOptionContainer)
        val cl = ViewLookup.findChildViewById<ConstraintLayout>(layoutView, R.id.languageButton)
            ?: throw missingViewException(layoutView, R.id.languageButton)
        ViewLookup.findChildViewById<MaterialCardView>(layoutView, R.id.languageCard)
            ?: throw missingViewException(layoutView, R.id.languageCard)
        val textView2 = ViewLookup.findChildViewById<TextView>(layoutView, R.id.languageCountry)
            ?: throw missingViewException(layoutView, R.id.languageCountry)
        val textView3 = ViewLookup.findChildViewById<TextView>(layoutView, R.id.languageCountryImage)
            ?: throw missingViewException(layoutView, R.id.languageCountryImage)
        val textView4 = ViewLookup.findChildViewById<TextView>(layoutView, R.id.languageTitle)
            ?: throw missingViewException(layoutView, R.id.languageTitle)
        val linearLayout = ViewLookup.findChildViewById<View>(layoutView, R.id.loadingOverlayView)
            ?: throw missingViewException(layoutView, R.id.loadingOverlayView)
        // These two are looked up inside the overlay rather than the root, because they belong to
        // the overlay's own subtree.
        ViewLookup.findChildViewById<TextView>(linearLayout, R.id.loadingAdsText)
            ?: throw missingViewException(linearLayout, R.id.loadingAdsText)
        ViewLookup.findChildViewById<LottieAnimationView>(linearLayout, R.id.loadingAnimationView)
            ?: throw missingViewException(linearLayout, R.id.loadingAnimationView)
        // The cast throws ClassCastException if the overlay view is not a LinearLayout.
        val loadingOverlayView = ObjectWrapper(linearLayout as LinearLayout)
        ViewLookup.findChildViewById<ImageView>(layoutView, R.id.moreLanguageIcon)
            ?: throw missingViewException(layoutView, R.id.moreLanguageIcon)
        val button2 = ViewLookup.findChildViewById<AppCompatTextView>(layoutView, R.id.newPageButton)
            ?: throw missingViewException(layoutView, R.id.newPageButton)
        val imageView = ViewLookup.findChildViewById<ImageView>(layoutView, R.id.nextButton)
            ?: throw missingViewException(layoutView, R.id.nextButton)
        val cl2 = ViewLookup.findChildViewById<ConstraintLayout>(layoutView, R.id.pagePositionChip)
            ?: throw missingViewException(layoutView, R.id.pagePositionChip)
        val textView5 = ViewLookup.findChildViewById<TextView>(layoutView, R.id.pagePositionText)
            ?: throw missingViewException(layoutView, R.id.pagePositionText)
        val button3 = ViewLookup.findChildViewById<AppCompatTextView>(layoutView, R.id.pickFileButton)
            ?: throw missingViewException(layoutView, R.id.pickFileButton)
        val fab = ViewLookup.findChildViewById<FloatingActionButton>(layoutView, R.id.playFab)
            ?: throw missingViewException(layoutView, R.id.playFab)
        val imageView2 = ViewLookup.findChildViewById<ImageView>(layoutView, R.id.previousButton)
            ?: throw missingViewException(layoutView, R.id.previousButton)
        val imageView3 = ViewLookup.findChildViewById<AppCompatImageView>(layoutView, R.id.resetButton)
            ?: throw missingViewException(layoutView, R.id.resetButton)
        val saveButton = ViewLookup.findChildViewById<AppCompatTextView>(layoutView, R.id.saveButton)
            ?: throw missingViewException(layoutView, R.id.saveButton)
        val cs = ViewLookup.findChildViewById<ConstraintLayout>(layoutView, R.id.screenRootView)
            ?: throw missingViewException(layoutView, R.id.screenRootView)
        val toolbar = ViewLookup.findChildViewById<MaterialToolbar>(layoutView, R.id.toolbar)
            ?: throw missingViewException(layoutView, R.id.toolbar)
        val viewPager2 = ViewLookup.findChildViewById<ViewPager2>(layoutView, R.id.viewPager)
            ?: throw missingViewException(layoutView, R.id.viewPager)

        // The arguments follow the binding constructor's order, so reordering them would pair
        // fields with the wrong views; the root cast also requires a CoordinatorLayout at the top
        // of the layout.
        viewBinding = ActivityAudioBookBinding(
            layoutView as CoordinatorLayout,
            cardView,
            cardView2,
            seekBar,
            tabLayout,
            textView,
            bannerAdContainer,
            button,
            cl,
            textView2,
            textView3,
            textView4,
            loadingOverlayView,
            button2,
            imageView,
            cl2,
            textView5,
            button3,
            fab,
            imageView2,
            imageView3,
            saveButton,
            cs,
            toolbar,
            viewPager2
        )

        // One adapter instance is shared by the helper and the pager, so page data set through
        // uiUpdateTask.adapter is exactly what the pager shows.
        val uiHelper = AudioBookDialogs(0)
        uiHelper.activity = this
        uiHelper.binding = viewBinding
        val adapter = MultiModeAdapter(this)
        uiHelper.adapter = adapter
        viewBinding.viewPager.adapter = adapter
        uiUpdateTask = uiHelper

        // Called only once the binding exists, and the pager already has its adapter when it is
        // attached.
        setContentView(viewBinding.root)

        val audioBookViewModel = viewModel

        val intent = getIntent()
        // Only an incoming language extra overrides the view model's language. On API 33 and above
        // the type-safe getParcelableExtra is used and older versions fall back to the deprecated
        // call; either may yield null, which is passed on unchanged.
        if (intent != null && intent.hasExtra("language")) {
            val language = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("language", LanguageModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<LanguageModel>("language")
            }
            audioBookViewModel.updateLanguageModel(language)
        }

        // Read after the update, so a language from the intent wins; when selectedLanguage is
        // null, no language is applied.
        val languageModel = viewModel.selectedLanguage
        languageModel?.let { uiUpdateTask.applyLanguage(it) }

        // The book starts with a single empty page at index 0, so the pager has one page to show
        // before updatePageCounter runs.
        val initialPages = ArrayList<AudioBookPage>()
        initialPages.add(AudioBookPage(0, ""))

        val adapter2 = uiUpdateTask.adapter as MultiModeAdapter
        adapter2.data = initialPages
        // notifyDataSetChanged is needed because the data list is replaced wholesale rather than
        // changed through item-level notifications.
        adapter2.notifyDataSetChanged()
        uiUpdateTask.updatePageCounter()

        val binding = viewBinding
        binding.pickFileButton.setOnClickListener(AudioBookClickListener(this, 7))
        binding.nextButton.setOnClickListener(AudioBookClickListener(this, 8))
        binding.previousButton.setOnClickListener(AudioBookClickListener(this, 9))
        binding.newPageButton.setOnClickListener(AudioBookClickListener(this, 0))
        binding.saveButton.setOnClickListener(AudioBookClickListener(this, 1))
        binding.languageButton.setOnClickListener(AudioBookClickListener(this, 2))

        val controlTab = binding.audioControlTab
        controlTab.addOnTabSelectedListener(AudioBookTabListener(this, 0))

        binding.audioControlSeekBar.setOnSeekBarChangeListener(AudioSeekBarListener(2, this))

        binding.playFab.setOnClickListener(AudioBookClickListener(this, 3))
        binding.deletePageButton.setOnClickListener(AudioBookClickListener(this, 4))
        binding.resetButton.setOnClickListener(AudioBookClickListener(this, 5))

        val viewPager = binding.viewPager
        viewPager.registerOnPageChangeCallback(AdStrategyListener(2, this))

        // A failure to register is only printed, so the screen still opens without that callback.
        try {
            ViewUtils.registerCallback(this, ActivityResultHandler<Any?>(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val adsHelper = this.adsHelper
        adsHelper.adCallback = UiContextHolder(6, this)

        val binding2 = viewBinding
        val toolbar2 = binding2.toolbar
        toolbar2.setTitle(getString(R.string.audio_book))
        toolbar2.setNavigationIcon(getDrawable(R.drawable.back_white_24))

        val binding3 = viewBinding
        setSupportActionBar(binding3.toolbar)

        // Set after setSupportActionBar, because the action bar setup installs its own navigation
        // click handler on the toolbar, and this call replaces it.
        toolbar2.setNavigationOnClickListener(AudioBookClickListener(this, 6))

        Log.e("AudioBookActivity", "bindFileSavingService: called")

        val connectionIntent = Intent(this, AudioBookService::class.java)
        // Binding completes asynchronously, so the service is not yet connected while the rest of
        // onCreate runs.
        val callback = ServiceConnectionAdapter(2, this)
        serviceConnection = callback
        bindService(connectionIntent, callback, 1)

        // Keep the screen on while the book is read aloud
        window.addFlags(128)

        val binding4 = viewBinding
        val wrapper = binding4.screenRootView
        val insetsListener = ScreenInsetsListener(17)
        ViewCompat.setOnApplyWindowInsetsListener(wrapper, insetsListener)
    }

    /**
     * Runs on every start, so a premium change is picked up the next time the screen becomes
     * visible. Without premium, the ad card is shown and the pager gets 35% of the parent's height
     * (0.35f), leaving room for the ad; with premium, the card is hidden and the pager grows to
     * 45% (0.45f).
     */
    override fun onStart() {
        super.onStart()
        if (!viewModel.isPremiumUser()) {
            val uiHelper = uiUpdateTask
            val screenBinding = uiHelper.binding as ActivityAudioBookBinding
            ViewUtils.show(screenBinding.adContainerCardView)
            val card = screenBinding.viewPager
            val layoutParams = card.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentHeight = 0.35f
            card.setLayoutParams(layoutParams)

            val adsHelper = this.adsHelper
            val binding = viewBinding
            // The cast assumes the included banner layout's content is a ConstraintLayout; a
            // banner is loaded on every start for a non-premium user.
            adsHelper.loadBannerAd(binding.bannerAdContainer.content as ConstraintLayout)
        } else {
            val uiHelper = uiUpdateTask
            val screenBinding = uiHelper.binding as ActivityAudioBookBinding
            ViewUtils.hide(screenBinding.adContainerCardView)
            val card = screenBinding.viewPager
            val layoutParams = card.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintPercentHeight = 0.45f
            card.setLayoutParams(layoutParams)
        }
    }

    /**
     * Unbinding before super.onDestroy releases the connection while the activity is still valid;
     * it is skipped when no connection was stored.
     */
    override fun onDestroy() {
        serviceConnection?.let { unbindService(it) }
        super.onDestroy()
    }

    /**
     * Speech is stopped only when the engine exists and is speaking, and the play button then
     * returns to the speak icon so it matches the halted state on return. Dialogs are dismissed on
     * every stop either way.
     */
    override fun onStop() {
        val tts = text2SpeechTask.tts
        if (tts != null && tts.isSpeaking()) {
            val tts2 = text2SpeechTask.tts
            tts2?.stop()
            val uiHelper = uiUpdateTask
            val screenBinding = uiHelper.binding as ActivityAudioBookBinding
            screenBinding.playFab.setImageResource(R.drawable.speak)
        }
        val upgradeDialog = upgradeDialogShowingTask
        upgradeDialog.dismissAll()
        super.onStop()
    }

    /**
     * Opens a FileSaveDialog with an empty argument bundle and the wrapped activity reference,
     * stores it in uiUpdateTask.dialog, and shows it under the tag "FileSaveDialog" through the
     * support fragment manager. It needs uiUpdateTask as set up by onCreate, since it casts that
     * object's adapter and activity.
     */
    fun showFileSaveDialog() {
        val uiHelper = uiUpdateTask
        viewModel
        viewModel

        val files = (uiHelper.adapter as MultiModeAdapter).auxiliary

        val dialog = FileSaveDialog()
        val args = Bundle()

        dialog.hostActivityRef = hostActivityRef
        dialog.setArguments(args)
        uiHelper.dialog = dialog

        val activity = uiHelper.activity as AudioBookActivity
        dialog.show(activity.getSupportFragmentManager(), "FileSaveDialog")
    }

    /**
     * Builds the exception but does not throw it; callers throw it themselves. The message carries
     * the full resource name of the ID, for example "com.velvirel.text2speech:id/playFab" for
     * R.id.playFab.
     */
    private fun missingViewException(rootView: View, id: Int): NullPointerException {
        val resourceName = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }
}
