/*
 * An Android screen that offers premium packs for purchase and shows a horizontally scrolling list
 * of premium features. setUp inflates the layout, checks that every required view exists and
 * copies the used ones into a binding. It then configures the toolbar, the pack list and the
 * feature list, starts the auto scroll, loads packs, shows the price text, and wires the click
 * listeners and the billing callback. Packs come from the view model's saved cache when present;
 * otherwise BillingManager loads them in the background and the result arrives through LiveData.
 * restoreInApp asks the billing client for existing subscriptions and reacts to the returned list.
 */
package com.velvirel.text2speech.ui.premiumApp

import app.dispatch.TaskRunnable
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tts.background.ResultObserver
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.recyclerview.widget.LinearSmoothScroller as t_2
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.IAPType
import com.velvirel.text2speech.models.PremiumPackItem
import dagger.hilt.android.AndroidEntryPoint
import premium.MultiTypeAdapter
import premium.PremiumClickListener
import premium.PremiumActionRunnable
import premium.PremiumViewModel
import premium.ToolbarOffsetListener
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import app.billing.BillingManager
import app.billing.LoadPacksBlock
import app.billing.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.billing.PurchaseQueryCallback
import android.view.View
import app.billing2.IntentLauncher
import app.util.TaskHolder
import app.dispatch3.MultiDispatcher
import app.base.HiltComponentActivity
import ua.PremiumAppBinding
import androidx.viewbinding.ViewBindings as t1_2

/**
 * Hilt injects the two lateinit fields before onCreate runs. The activity is also the pack
 * adapter's listener, so selecting a pack price reaches onPremiumPackPriceClicked.
 */
@AndroidEntryPoint
class PremiumAppActivity : HiltComponentActivity(), PremiumPackItemListAdapter.Listener {
    val viewModel: PremiumViewModel by viewModels()
    lateinit var viewBinding: PremiumAppBinding
    /**
     * Index of the feature list item the auto scroll is at. startAutoScroll resets it to
     * DEFAULT_POSITION each time scrolling starts.
     */
    var autoScrollPosition: Int = DEFAULT_POSITION
    /**
     * Posts work to the main thread; initAutoScrollProFeatureList replaces it with a fresh
     * main-looper handler before startAutoScroll posts to it.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    lateinit var proFeatureItemAdapter: MultiTypeAdapter
    lateinit var proFeatureListLayoutManager: LinearLayoutManager

    /**
     * Created on first access: in loadPacks when the cache is empty, otherwise in setObserver.
     */
    val packLoader: BillingManager by lazy { BillingManager(this) }

    @Inject
    lateinit var presenter: IntentLauncher

    @Inject
    lateinit var analyticsHelper: ProgressListener

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Lazy, so the adapter exists before loadPacks and updatePriceText read it; the activity
     * serves as both context and click listener.
     */
    val packItemAdapter: PremiumPackItemListAdapter by lazy { PremiumPackItemListAdapter(this, this) }

    val purchaseSuccessDialog: PurchaseProgressDialog by lazy { PurchaseProgressDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUp()
    }

    @SuppressLint("StringFormatInvalid", "NotifyDataSetChanged")
    private fun setUp() {
        // Inflated with no parent and not attached, because the root is handed to setContentView
        // once all child views are checked.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_premium_app, null, false)
        // Every view of the layout is required; the first missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Looked up only to confirm it exists; the result is not kept, but a missing view still
        // aborts setup with the NullPointerException.
        t1_2.findChildViewById<View>(view, R.id.bg_image) as ImageView? ?: throw missingView(R.id.bg_image)
        val collapsingToolbarLayout = t1_2.findChildViewById<View>(view, R.id.collapsingToolbarLayout) as CollapsingToolbarLayout?
            ?: throw missingView(R.id.collapsingToolbarLayout)
        t1_2.findChildViewById<View>(view, R.id.header_container) as ConstraintLayout? ?: throw missingView(R.id.header_container)
        t1_2.findChildViewById<View>(view, R.id.header_text) as TextView? ?: throw missingView(R.id.header_text)
        val howToCancelText = t1_2.findChildViewById<View>(view, R.id.howToCancelText) as TextView?
            ?: throw missingView(R.id.howToCancelText)
        val iapDescriptionView = t1_2.findChildViewById<View>(view, R.id.iapDescriptionView) as TextView?
            ?: throw missingView(R.id.iapDescriptionView)
        t1_2.findChildViewById<View>(view, R.id.imageView) as ImageView? ?: throw missingView(R.id.imageView)
        t1_2.findChildViewById<View>(view, R.id.loadingProgress) as ProgressBar? ?: throw missingView(R.id.loadingProgress)
        val manageSubscriptionButton = t1_2.findChildViewById<View>(view, R.id.manageSubscriptionButton) as TextView?
            ?: throw missingView(R.id.manageSubscriptionButton)
        val packItemList = t1_2.findChildViewById<View>(view, R.id.packItemList) as RecyclerView?
            ?: throw missingView(R.id.packItemList)
        val premiumAppScreenAppBarLayout = t1_2.findChildViewById<View>(view, R.id.premiumAppScreenAppBarLayout) as AppBarLayout?
            ?: throw missingView(R.id.premiumAppScreenAppBarLayout)
        val premiumAppToolbar = t1_2.findChildViewById<View>(view, R.id.premiumAppToolbar) as Toolbar?
            ?: throw missingView(R.id.premiumAppToolbar)
        val premiumPackLoadingView = t1_2.findChildViewById<View>(view, R.id.premiumPackLoadingView) as LinearLayout?
            ?: throw missingView(R.id.premiumPackLoadingView)
        t1_2.findChildViewById<View>(view, R.id.proBadge) as TextView? ?: throw missingView(R.id.proBadge)
        val proContinueBtn = t1_2.findChildViewById<View>(view, R.id.proContinueBtn) as TextView?
            ?: throw missingView(R.id.proContinueBtn)
        val proFeatureList = t1_2.findChildViewById<View>(view, R.id.proFeatureList) as RecyclerView?
            ?: throw missingView(R.id.proFeatureList)
        t1_2.findChildViewById<View>(view, R.id.progressText) as TextView? ?: throw missingView(R.id.progressText)
        t1_2.findChildViewById<View>(view, R.id.scrollView) as NestedScrollView? ?: throw missingView(R.id.scrollView)
        val whyUpgradeButton = t1_2.findChildViewById<View>(view, R.id.whyUpgradeButton) as TextView?
            ?: throw missingView(R.id.whyUpgradeButton)
        val binding = PremiumAppBinding(0)
        // The layout root must be a CoordinatorLayout, or this cast throws before any content is
        // set.
        binding.root = view as CoordinatorLayout
        binding.collapsingToolbarLayout = collapsingToolbarLayout
        binding.howToCancelText = howToCancelText
        binding.iapDescriptionView = iapDescriptionView
        binding.manageSubscriptionButton = manageSubscriptionButton
        binding.packItemList = packItemList
        binding.premiumAppScreenAppBarLayout = premiumAppScreenAppBarLayout
        binding.premiumAppToolbar = premiumAppToolbar
        binding.premiumPackLoadingView = premiumPackLoadingView
        binding.proContinueBtn = proContinueBtn
        binding.proFeatureList = proFeatureList
        binding.whyUpgradeButton = whyUpgradeButton
        viewBinding = binding
        // viewBinding must be assigned before this point, since every configuration step below
        // reads views through it.
        setContentView(viewBinding.root as CoordinatorLayout)
        // Calls the private no-argument overload below, not the framework method that takes a
        // Toolbar.
        setSupportActionBar()
        setUpPackListing()
        initAutoScrollProFeatureList()
        startAutoScroll()
        loadPacks()
        // selectedItem may still be null while packs load in the background; updatePriceText then
        // leaves the description unchanged.
        updatePriceText(packItemAdapter.selectedItem)
        setClickListener()
        setObserver()
    }

    private fun setSupportActionBar() {
        // The Ref holders give the offset listener mutable state that outlives each callback.
        // isToolbarShown starts true and scrollRange starts at -1.
        val isToolbarShown = Ref.BooleanRef().apply { element = true }
        val scrollRange = Ref.IntRef().apply { element = -1 }
        (viewBinding.premiumAppScreenAppBarLayout as AppBarLayout).addOnOffsetChangedListener(ToolbarOffsetListener(scrollRange, viewBinding, this, isToolbarShown))
        (viewBinding.premiumAppToolbar as Toolbar).apply {
            title = getString(R.string.more)
            navigationIcon = getDrawable(R.drawable.close_white_24)
            // Inside apply, this resolves to the Toolbar, so the framework
            // setSupportActionBar(Toolbar) overload is called here, not the enclosing function.
            setSupportActionBar(this)
            setNavigationOnClickListener(PremiumClickListener(this@PremiumAppActivity,4))
        }
    }

    private fun setUpPackListing() {
        (viewBinding.packItemList as RecyclerView).apply {
            adapter = packItemAdapter
            // Flexbox wraps pack items onto new rows when they overflow, stretches them across
            // each row and spaces them evenly.
            val layoutManager = FlexboxLayoutManager(this@PremiumAppActivity)
            layoutManager.apply {
                alignItems = AlignItems.STRETCH
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.SPACE_EVENLY
            }
            setLayoutManager(layoutManager)
        }
    }

    private fun initAutoScrollProFeatureList() {
        mainHandler = Handler(Looper.getMainLooper())
        // Overridden so that programmatic smooth scrolls to a position use a LinearSmoothScroller,
        // aliased t_2, aimed at that position.
        proFeatureListLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                val smoothScroller = t_2(this@PremiumAppActivity)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        proFeatureItemAdapter = MultiTypeAdapter(this)
        // The manager is built VERTICAL but switched here, so the feature list ends up scrolling
        // horizontally.
        proFeatureListLayoutManager.orientation = RecyclerView.HORIZONTAL
        (viewBinding.proFeatureList as RecyclerView).apply {
            layoutManager = proFeatureListLayoutManager
            setHasFixedSize(true)
            // Keeps up to 10 off-screen item views so that repeated auto scrolling can reuse them
            // without rebinding.
            setItemViewCacheSize(10)
            adapter = proFeatureItemAdapter
        }
    }


    private fun setClickListener() {
        (viewBinding.proContinueBtn as TextView).setOnClickListener(PremiumClickListener(this, 0))
        (viewBinding.whyUpgradeButton as TextView).setOnClickListener(PremiumClickListener(this, 1))
        (viewBinding.howToCancelText as TextView).setOnClickListener(PremiumClickListener(this, 2))
        (viewBinding.manageSubscriptionButton as TextView).setOnClickListener(PremiumClickListener(this, 3))
    }

    private fun setObserver() {
        // From here on, billing results are delivered to taskHolder.
        packLoader.callback = taskHolder
    }

    /**
     * Property initializers run at construction in declaration order, so these objects already
     * exist when onCreate calls setUp.
     */
    val backPressedCallback = MultiDispatcher(12, this)

    val taskHolder = TaskHolder(13, this)

    val packsObserver = ResultObserver(1, this)

    private fun startAutoScroll() {
        autoScrollPosition = DEFAULT_POSITION
        // With a delay of 0 the task runs on a later turn of the main loop, after setUp has
        // returned.
        mainHandler.postDelayed(TaskRunnable(13, this), 0L)
    }

    fun showPurchaseSuccessDialog() {
        // Skips showing the dialog once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return
        // A second call while the dialog is visible does nothing, so the same dialog is never
        // added twice.
        if (purchaseSuccessDialog.isShowing) return
        purchaseSuccessDialog.show(
            supportFragmentManager,
            "purchase_success_dialog"
        )
    }

    fun loadPacks() {
        val premiumPrefHelper = viewModel.cacheHelper
        val premiumPackItems = premiumPrefHelper.getSavedPacks()
        // Defaults to the empty string when no purchase was saved; a pack is marked purchased only
        // when its id equals the saved value.
        val purchasedSkuId = premiumPrefHelper.preferences.getString("purchased_sku_id", "")
        premiumPackItems.forEach {
            if (purchasedSkuId != null && it.id == purchasedSkuId) {
                it.isPurchased = true
            }
        }
        // Cached packs are shown at once and the method returns, so no billing load is started.
        if (premiumPackItems.isNotEmpty()) {
            (viewBinding.premiumPackLoadingView as LinearLayout).setVisibility(8)
            // The cast requires getSavedPacks to return an ArrayList.
            packItemAdapter.setPremiumPackItems(premiumPackItems as ArrayList<PremiumPackItem>)
            updatePriceText(packItemAdapter.selectedItem)
            return
        }
        (viewBinding.premiumPackLoadingView as LinearLayout).setVisibility(0)
        // No cached packs yet: load them in the background and observe the result
        val packList = MutableLiveData<List<PremiumPackItem>>()
        // Runs in BillingManager's own scope, so the load is not tied to this activity's
        // lifecycle; results reach packList.
        packLoader.scope.launch(block = LoadPacksBlock(packLoader, packList, null, 1))
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // the activity is at least started.
        packList.observe(this, packsObserver)
    }

    /**
     * Exposes the activity's lifecycleScope, which cancels its coroutines when the activity is
     * destroyed.
     */
    val coroutineScope: CoroutineScope
        get() = lifecycleScope

    /**
     * Called by the pack adapter when a pack's price is tapped; the description is redrawn for
     * that pack.
     */
    override fun onPremiumPackPriceClicked(packItem: PremiumPackItem) {
        updatePriceText(packItem)
    }

    /**
     * Restores earlier purchases (subscriptions, then one-time packs). With none to restore, the
     * selected pack is bought; without a store connection the dialog shows the purchase failure.
     */
    suspend fun restoreInApp() {
        // Returns at once when the billing client cannot connect, and the dialog reports
        // BILLING_UNAVAILABLE.
        if (!packLoader.connect()) {
            purchaseSuccessDialog.showPurchaseCancelled(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
            return
        }
        val restored = MutableLiveData<List<Purchase>>()
        // Registered before the query starts, so the callback's posted list is not missed. An
        // empty list goes to taskHolder.onPurchaseAction(1); any purchases run
        // PremiumActionRunnable.
        restored.observe(this) { purchases ->
            if (purchases.isEmpty()) taskHolder.onPurchaseAction(1) else PremiumActionRunnable(this).run()
        }
        // Asks only for subscription purchases. The query callback gets the manager, an empty list
        // to collect into and the LiveData to publish to.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        packLoader.billingClient.queryPurchasesAsync(params, PurchaseQueryCallback(packLoader, ArrayList(), restored, 0))
    }

    /**
     * Picks the description string by pack type and formats the pack price into it. For example, a
     * MONTHLY pack priced "4.99" shows monthly_subs_desc with "4.99" in its placeholder. A null
     * pack or any other type leaves the current text as it is.
     */
    fun updatePriceText(selectedPack: PremiumPackItem?) {
        if (selectedPack != null) {
            when (selectedPack.type) {
                IAPType.MONTHLY -> {
                    (viewBinding.iapDescriptionView as TextView).setText(getString(R.string.monthly_subs_desc, selectedPack.price))
                }
                IAPType.HALF_YEARLY -> {
                    (viewBinding.iapDescriptionView as TextView).setText(getString(R.string.half_yearly_subs_desc, selectedPack.price))
                }
                IAPType.YEARLY -> {
                    (viewBinding.iapDescriptionView as TextView).setText(getString(R.string.yearly_subs_desc, selectedPack.price))
                }
                IAPType.LIFE_TIME -> {
                    (viewBinding.iapDescriptionView as TextView).setText(getString(R.string.lifetime_subs_desc, selectedPack.price))
                }

                else -> {

                }
            }
        }
    }
}
