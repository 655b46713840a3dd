/*
 * Routes theme, billing and language-picker callbacks into the activity held in target, and each
 * callback casts target to the one activity type it needs. An instance therefore works only for
 * the callbacks that match its target's type. Theme choices switch AppCompat's default night mode,
 * then save a matching theme code through the activity's lazily held preferences. Purchase
 * outcomes are posted to the premium activity's UI thread. A chosen language updates the PDF
 * reader's view model, its voice title and its text-to-speech controller.
 */
package app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate as AppLocaleManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.room.g_2
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.zt0
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import app.billing.BillingCallback
import app.settings.AppPreferences
import app.sheets.LanguageSelectionListener
import app.ui.theme.AppThemePreferences
import premium.PremiumActionRunnable

class TaskHolder(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) : AppThemePreferences, BillingCallback, LanguageSelectionListener {

    override fun setDark() {
        // Night mode 2 is MODE_NIGHT_YES and the saved theme code is also 2, but light saves 1 and
        // system default saves 3, so the stored code does not follow the night-mode constant.
        AppLocaleManager.setDefaultNightMode(2)
        val activity = this.target as MoreActivity
        val holderSettings = activity.lazyHolder.value as kotlin.Any
        (holderSettings as AppPreferences).setAppTheme(2)
    }

    override fun onPurchaseAction(code: Int) {
        val it = this.target as kotlin.Any
        val activity = it as PremiumAppActivity
        activity.runOnUiThread(PremiumActionRunnable(activity, code))
    }

    override fun onPurchaseCancel() {
        val it = this.target as kotlin.Any
        val activity = it as PremiumAppActivity
        // Cancellation reuses the purchase-action runnable with code 2, so it ends up on the same
        // UI-thread path as onPurchaseAction(2).
        activity.runOnUiThread(PremiumActionRunnable(activity, 2))
    }

    override fun setSystemDefault() {
        AppLocaleManager.setDefaultNightMode(-1)
        val activity = this.target as MoreActivity
        val holderSettings = activity.lazyHolder.value as kotlin.Any
        (holderSettings as AppPreferences).setAppTheme(3)
    }

    override fun setLight() {
        AppLocaleManager.setDefaultNightMode(1)
        val activity = this.target as MoreActivity
        val holderSettings = activity.lazyHolder.value as kotlin.Any
        (holderSettings as AppPreferences).setAppTheme(1)
    }

    override fun onLanguageSelected(model: LanguageModel?) {
        val it = this.target as kotlin.Any
        val activity = it as PDFReaderActivity
        // A null model clears both the voice and the voice model, and the title then falls back to
        // the default string.
        activity.viewModel.voice = model?.selectedVoice?.voice
        activity.viewModel.voiceModel = model?.selectedVoice
        val holderUi = activity.uiHelper
        val voiceModel = activity.viewModel.voiceModel
        val titleView = (holderUi.binding as zt0).c
        val context = holderUi.owner as kotlin.Any
        (context as Context).getString(R.string.default_)
        val value: String?
        if (voiceModel != null) {
            value = voiceModel.title
        } else {
            value = context.getString(R.string.default_)
        }
        (titleView as AppCompatTextView).text = value
        val controller = activity.ttsController
        // The controller gets the new voice before applySettings, so the settings it applies
        // include the selection.
        controller.voice = activity.viewModel.voice
        controller.applySettings()
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        val it = this.target as kotlin.Any
        val activity = it as PremiumAppActivity
        // Premium is set before the product list is checked, so a purchase with no products still
        // marks the app premium but saves no SKU.
        activity.viewModel.cacheHelper.setPremium(true)
        val skus = purchase.products
        if (!skus.isEmpty()) {
            // Only the first product id is saved and handed to the UI-thread runnable.
            val sku = skus.get(0) as String
            activity.viewModel.savePurchasedSku(sku)
            activity.runOnUiThread(g_2(17, activity, sku))
        }
    }
}
