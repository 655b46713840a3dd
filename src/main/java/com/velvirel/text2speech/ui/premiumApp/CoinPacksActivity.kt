/*
 * Coin store screen: it shows each coin pack as a selectable row over a silent, looping background
 * video and buys the highlighted pack through a shared checkout helper. The binding is inflated
 * first. The system bars and video are then set up, and the rows are drawn before the checkout
 * starts. The checkout calls render back whenever its state changes, so prices, savings and
 * renewal text redraw in place. selectedCoins is the only selection state, and both rendering and
 * buying key on it. The balance label is filled from a stored snapshot and then kept current from
 * a live flow.
 */
package com.velvirel.text2speech.ui.premiumApp

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.velvirel.text2speech.R
import com.velvirel.text2speech.common.TextToSpeechApp
import com.velvirel.text2speech.databinding.ActivityCoinPacksBinding
import com.velvirel.text2speech.models.ProVoicePack
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import java.text.NumberFormat
import unnamed.BalanceStore
import unnamed.BaseActivity
import unnamed.CoinBalance
import unnamed.PaywallHost

/**
 * Coin store paywall: lists [ProVoicePack.PACKS] over a looping hero video and buys the selected
 * pack through [CoinPurchaseUi].
 */
class CoinPacksActivity : BaseActivity(), PaywallHost {

    /**
     * Assigned in onCreate before any other code runs; the insets listener, render, the click
     * handlers and the balance coroutines all read it.
     */
    private lateinit var binding: ActivityCoinPacksBinding

    /** Shared coin checkout; re-renders the screen when its state changes. */
    private val coinUi: CoinPurchaseUi by lazy {
        // The first read happens inside render() during onCreate, after the binding exists.
        // Passing ::render means every checkout state change rebuilds the whole pack list.
        CoinPurchaseUi(this, placement = PLACEMENT, onChanged = ::render)
    }

    // ── Pack selection ───────────────────────────────────────────────────────
    /** The selected pack's coin count; packs are matched by `ProVoicePack.coins`. */
    private var selectedCoins = 50

    // ── Looping hero video ───────────────────────────────────────────────────
    private var heroVideoPlayer: ExoPlayer? = null

    // ── Overrides ───────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tell the app-open ad manager that a paywall is showing.
        val adManager = (application as TextToSpeechApp).appOpenAdManager
        adManager.adsSuppressed = false
        adManager.inPaywall = true

        // The binding must be set before setupSystemBars and initHeroVideo, because both read
        // views from it.
        ActivityCoinPacksBinding.inflate(LayoutInflater.from(this)).also {
            binding = it
            setContentView(it.root)
        }

        setupSystemBars()
        initHeroVideo()

        binding.coinPacksClose.setOnClickListener(::onCloseClick)
        binding.coinPacksWhatAreCoins.paintFlags =
            binding.coinPacksWhatAreCoins.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.coinPacksWhatAreCoins.setOnClickListener(::onWhatAreCoinsClick)
        binding.coinPacksContinue.setOnClickListener(::onBuyClick)
        // The footer line opens the app's web page.
        binding.coinPacksPrivacy.setOnClickListener(::onOpenWebsiteClick)

        // Drawn once from the checkout's current state before start(); later updates arrive
        // through onChanged.
        render()
        coinUi.start()
        showBalance()
    }

    override fun onDestroy() {
        // The view is detached before release so it never holds a released player.
        binding.bgVideo.player = null
        heroVideoPlayer?.release()
        heroVideoPlayer = null
        coinUi.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The same prepared player is kept across stop and start; only playWhenReady flips, so
        // playback resumes without re-preparing.
        heroVideoPlayer?.playWhenReady = true
    }

    override fun onStop() {
        heroVideoPlayer?.playWhenReady = false
        super.onStop()
    }

    // ── Hero video + system bars ─────────────────────────────────────────────
    private fun initHeroVideo() {
        val player = ExoPlayer.Builder(this).build()
        player.setMediaItem(MediaItem.fromUri("asset:///paywall_background.mp4"))
        // Loops the asset indefinitely; with volume 0 it plays as silent background.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0f
        player.prepare()
        binding.bgVideo.player = player
        heroVideoPlayer = player
    }

    private fun setupSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(R.color.premiumScreenBg)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        val density = resources.displayMetrics.density
        // 56dp converted to pixels. For example, density 3 gives 168 px, and a 72 px status bar
        // then gives 240 px of hero top padding.
        val baseContentTop = (56f * density).toInt()

        // The listener can run many times. Each padding is computed from fixed bases plus the
        // current bar size, not added to the existing padding, so repeated runs do not accumulate.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootFrame) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.coinPacksTopBar.setPadding(
                binding.coinPacksTopBar.paddingLeft, bars.top,
                binding.coinPacksTopBar.paddingRight, 0,
            )
            binding.coinHeroContent.setPadding(
                binding.coinHeroContent.paddingLeft,
                baseContentTop + bars.top,
                binding.coinHeroContent.paddingRight,
                binding.coinHeroContent.paddingBottom,
            )
            // Bottom padding is 12dp plus the navigation bar height. For example, density 2 and a
            // 48 px bar give 24 + 48 = 72 px.
            binding.coinPacksBottomBar.setPadding(
                binding.coinPacksBottomBar.paddingLeft, binding.coinPacksBottomBar.paddingTop,
                binding.coinPacksBottomBar.paddingRight,
                (12f * resources.displayMetrics.density).toInt() + bars.bottom,
            )
            // Returned unconsumed so child views still receive the insets.
            insets
        }
    }

    // ── Interactions ────────────────────────────────────────────────────────
    /** Closes the store. */
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v: View) {
        finish()
    }

    /** Explains what coins are. */
    private fun onWhatAreCoinsClick(@Suppress("UNUSED_PARAMETER") v: View) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.coin_packs_what_are_coins)
            .setMessage(R.string.coin_packs_what_are_coins_message)
            .setPositiveButton(R.string.help_got_it, null)
            .show()
    }

    /** Buys the selected pack. */
    private fun onBuyClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Sends the coin count, the same key render uses to mark the selected row.
        coinUi.buy(selectedCoins)
    }

    /** Opens the app's web page; failures (e.g. no browser) are ignored. */
    private fun onOpenWebsiteClick(@Suppress("UNUSED_PARAMETER") v: View) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/apps/texttospeech"))) }
    }

    // ── Render ──────────────────────────────────────────────────────────────
    private fun render() {
        // Uses the default locale's grouping, so 1000 coins may show as "1,000".
        val nf = NumberFormat.getInstance()

        // Pack rows.
        binding.coinPacksList.removeAllViews()
        // The rows are rebuilt from scratch on every call; removeAllViews above keeps repeated
        // renders from stacking duplicate rows.
        ProVoicePack.PACKS.forEach { pack ->
            val row = layoutInflater.inflate(R.layout.item_coin_pack_row, binding.coinPacksList, false)
            val radio = row.findViewById<ImageView>(R.id.coinPackRadio)
            row.findViewById<TextView>(R.id.coinPackTitle).text =
                getString(R.string.coin_packs_row_title, nf.format(pack.coins))
            row.findViewById<TextView>(R.id.coinPackSubtitle).text =
                getString(
                    R.string.coin_packs_row_subtitle,
                    coinUi.durationText(pack),
                    coinUi.compactCount(pack.approxCharacters),
                    getString(R.string.pro_pack_refills, coinUi.renewalText(pack)),
                )
            row.findViewById<TextView>(R.id.coinPackPrice).text = coinUi.priceOf(pack)

            // A pack with no saving shows no badge.
            val saving = coinUi.savingPercent(pack)
            // The badge is hidden when the saving is zero or negative, though its text is still
            // set.
            row.findViewById<TextView>(R.id.coinPackBadge).apply {
                isVisible = saving > 0
                text = getString(R.string.pro_pack_save, saving)
            }

            // Selection compares coin counts, so any pack whose coins equal selectedCoins is drawn
            // as selected.
            val selected = pack.coins == selectedCoins
            row.setBackgroundResource(
                if (selected) R.drawable.coin_pack_row_selected else R.drawable.coin_pack_row_normal,
            )
            radio.setImageResource(if (selected) R.drawable.coin_radio_on else R.drawable.coin_radio_off)

            // A click stores the new coin count and redraws every row, which moves the highlight
            // and updates the description.
            row.setOnClickListener { onPackSelected(pack, it) }
            binding.coinPacksList.addView(row)
        }

        // Microcopy follows the SELECTED pack.
        val pack = ProVoicePack.PACKS.first { it.coins == selectedCoins }
        // The description follows the selected pack only, using the same formatted count, price
        // and renewal text as its row.
        binding.coinPacksDescription.text = getString(
            R.string.coin_packs_description,
            nf.format(pack.coins),
            coinUi.priceOf(pack),
            coinUi.renewalText(pack),
        )
    }

    private fun onPackSelected(pack: ProVoicePack, @Suppress("UNUSED_PARAMETER") v: View) {
        // Only the key changes here; all visuals are derived again in render().
        selectedCoins = pack.coins
        render()
    }

    // ── Balance ─────────────────────────────────────────────────────────────
    /**
     * Coin balance: shows the stored balance once, then follows [CoinBalance.flow] so changes
     * update the screen live.
     */
    private fun showBalance() {
        val nf = NumberFormat.getInstance()
        // One-shot read of the stored balance; a null snapshot leaves the label as laid out.
        lifecycleScope.launch {
            val snap = BalanceStore(applicationContext).fetch() ?: return@launch
            binding.coinPacksBalance.text = nf.format(snap.amount)
        }
        // Collects for the activity's lifetime; lifecycleScope cancels it on destroy. It runs
        // alongside the snapshot read, so whichever writes last sets the label.
        lifecycleScope.launch {
            CoinBalance.flow.collect { amount ->
                binding.coinPacksBalance.text = nf.format(amount)
            }
        }
    }

    /**
     * Private, so the placement id is visible only inside this activity.
     */
    private companion object {
        /** Placement id passed to [CoinPurchaseUi]. */
        const val PLACEMENT = "all_packs"
    }
}
