/*
 * Keeps four untyped slots (owner, holder, current, source) whose meaning depends on the
 * constructor that filled them, and each method casts the slot it needs to the type it expects.
 * For the audio book screen, owner is the activity, holder the view binding and source the page
 * adapter, and the methods update the language header, the pager and its counter, and the seek
 * bar. The same class shows upgrade, info, progress, confirmation and PDF-warning dialogs. Across
 * these, holder is reused for a ProgressDialog or a countdown Timer, and current keeps the last
 * upgrade or confirm dialog so dismissAll can close it.
 */
package app.network

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.tasks.MultiModeAdapter

import com.bumptech.glide.d_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

import app.billing.PurchaseSettings
import app.settings.AppPreferences
import app.tts.background.PlaybackListener
import app.ui.clipboard.DialogActionListener
import app.ui.clipboard.DialogCancelListener
import app.ui.clipboard.DialogDismissListener
import app.ui.clipboard.PdfWarningConfirmListener
import app.ui.clipboard.SimpleDismissListener
import androidx.recyclerview.widget.RecyclerView
import app.database.ProxyHolder
import app.shared.TypedHolder
import app.ui.binding.DispatchTask
import app.ui.listeners.FileSaveDialog
import databinding.ActivityAudioBookBinding

import java.util.Timer

class AudioBookDialogs {

    /**
     * First slot: the activity for the screen and dialog constructors, or the ProxyHolder view of
     * the list binding.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Second slot: the activity binding, a ProgressDialog, the countdown Timer, or the
     * DispatchTask view, depending on which method wrote it last.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Third slot: the upgrade or confirm dialog last created, or the TypedHolder view of the list
     * binding.
     */
    @JvmField
    var current: Any? = null

    /**
     * Fourth slot: the page adapter, the PurchaseSettings, a lazy AppPreferences, or the
     * RecyclerView of the list binding.
     */
    @JvmField
    var source: Any? = null

    /**
     * Fills the slots in order for the typed getters noSavedAudioView through savedAudioBookList;
     * the ViewGroup argument is not stored.
     */
    constructor(group: ViewGroup?, owner: Any?, holder: Any?, current: Any?, source: Any?) {
        this.owner = owner
        this.holder = holder
        this.current = current
        this.source = source
    }

    /**
     * Mode 1 stores a lazy AppPreferences, which showPdfWarning unwraps through Lazy.value so the
     * preferences are built only on first use. Any other mode stores the PurchaseSettings that
     * showUpgradePopup reads for the price.
     */
    constructor(activity: AppCompatActivity, mode: Int) {
        when (mode) {
            1 -> {
                owner = activity
                source = lazy { AppPreferences(activity) }
            }
            else -> {
                owner = activity
                source = PurchaseSettings(activity)
            }
        }
    }

    /**
     * Leaves every slot null; the screen then assigns them through activity, binding and adapter
     * before calling the page methods.
     */
    constructor(mode: Int)

    // Names the audio book screen uses for the fields of the (mode: Int) instance it fills itself.
    var activity: Any?
        get() = owner
        set(value) {
            owner = value
        }
    val context: Any?
        get() = owner
    var binding: Any?
        get() = holder
        set(value) {
            holder = value
        }
    var adapter: Any?
        get() = source
        set(value) {
            source = value
        }
    val store: Any?
        get() = source

    /** The save dialog shown by the audio book screen. */
    var dialog: FileSaveDialog? = null

    // Names of the five-view binding of fragment_audiobook_output_list.
    val noSavedAudioView: ProxyHolder
        get() = owner as ProxyHolder
    val permissionDeniedView: DispatchTask
        get() = holder as DispatchTask
    val progressView: TypedHolder
        get() = current as TypedHolder
    val savedAudioBookList: RecyclerView
        get() = source as RecyclerView

    fun applyLanguage(languageModel: LanguageModel) = bindLanguage(languageModel)

    /**
     * Fills the language header from the model. The flag label gets the text d_2.p returns for the
     * locale, and when that text is empty it shows the first letter of the title as a badge. An
     * empty title makes substring throw, and the catch below only prints that exception.
     */
    fun bindLanguage(languageModel: LanguageModel) {
        val activity = owner as AudioBookActivity
        val binding = holder as ActivityAudioBookBinding
        binding.languageTitle.setText(languageModel.languageTitle)
        // A model with no selected voice shows "Default Voice" after the country, for example
        // "Country | Default Voice".
        val voice = if (languageModel.selectedVoice != null) languageModel.selectedVoice!!.title else "Default Voice"
        binding.languageCountry.setText("${languageModel.getCountryNameString()} | ${voice}")

        try {
            val country = d_2.p(languageModel.locale)
            // A non-empty result is shown large with the background removed; otherwise the badge
            // gets white bold 16sp text on the rounded drawable.
            if (country.length > 0) {
                binding.languageCountryImage.text = country

                binding.languageCountryImage.textSize = 32f
                binding.languageCountryImage.setBackground(null)
            } else {
                binding.languageCountryImage.text = languageModel.languageTitle.substring(0, 1)
                binding.languageCountryImage.setTextColor(activity.getColor(R.color.white))
                binding.languageCountryImage.textSize = 16f
                binding.languageCountryImage.setTypeface(null, Typeface.BOLD)
                binding.languageCountryImage.background = activity.getDrawable(R.drawable.rounded_background)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Moves the seek bar and writes the same value as a percentage, so 40 shows "40%".
     */
    fun setProgress(progress: Int) {
        val binding = holder as ActivityAudioBookBinding
        binding.audioControlSeekBar.progress = progress
        binding.audioControllerValueText.setText("${progress}%")
    }

    /**
     * Advances one page only when one exists. With currentItem 2 of 5 pages it selects item 3 and
     * shows "4/5", because the counter is 1-based; on the last page nothing changes.
     */
    fun nextPage() {
        val binding = holder as ActivityAudioBookBinding
        val current = binding.viewPager.currentItem
        val total = ((source as MultiModeAdapter).data as List<*>).size

        if (current + 1 < total) {
            binding.viewPager.currentItem = current + 1
            binding.pagePositionText.setText("${current + 2}/${total}") // update counter
        }
    }

    /**
     * Rewrites the 1-based counter from the pager, so item 0 of 3 pages shows "1 / 3".
     */
    fun updatePageCounter() {
        val binding = holder as ActivityAudioBookBinding
        val current = binding.viewPager.currentItem
        val total = ((source as MultiModeAdapter).data as List<*>).size
        binding.pagePositionText.setText("${current + 1} / $total")
    }

    fun setPages(audioBookPages: List<AudioBookPage>) {
        Log.e("TAG", "setAudioBookPages: calledwithpages : $audioBookPages")
        val adapter = source as MultiModeAdapter
        adapter.data = audioBookPages as MutableList<AudioBookPage>
        // Redraws every page, because the whole list was replaced.
        adapter.notifyDataSetChanged()

        // The pager and its counter restart at page 1 whenever new data is set.
        (holder as ActivityAudioBookBinding).viewPager.currentItem = 0
        // With an empty list the counter reads "1/0".
        val totalPages = audioBookPages.size
        (holder as ActivityAudioBookBinding).pagePositionText.setText("1/$totalPages")
    }

    /**
     * Builds a fullscreen upgrade dialog and keeps it in current so dismissAll can close it. The
     * message depends on msgType, and a positive remainingTime adds a countdown driven by a Timer
     * kept in holder.
     */
    fun showUpgradePopup(listener: PlaybackListener, remainingTime: Long, msgType: Int) {
        val activity = owner as AppCompatActivity
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.upgrade_to_pro_popup_dialog, null, false)


        val noThanksButton = view.findViewById<TextView>(R.id.no_thanks_button)
        val upgradeButton = view.findViewById<TextView>(R.id.upgrade_to_premium_button)
        val waitTimeTextView = view.findViewById<TextView>(R.id.waitTimeView)
        val waitUntilTextView = view.findViewById<TextView>(R.id.waitUntilView)
        val upgradeMsgTV = view.findViewById<TextView>(R.id.upgrade_msg)

        builder.setView(view)
        // The No Thanks handler reads current only when clicked, so it closes whatever dialog
        // current holds at that moment.
        current = builder.create()

        // Set up the "No Thanks" button click listener
        noThanksButton.setOnClickListener(View.OnClickListener { v: View? ->
            (current as AlertDialog).dismiss()
        })

        // Set up the "Upgrade to Pro" button click listener
        upgradeButton.setOnClickListener(View.OnClickListener {
            // Playback is told it is stopped temporarily before the upgrade flow starts.
            listener.onActivityStoppedTemporary()
            listener.upgradeToPro()
        })

        // Takes the price of the first premium pack whose id matches the monthly pack, falling
        // back to "$0.99" when none matches.
        val priceCode = ((source as PurchaseSettings).getPremiumPackDetails().firstOrNull { item ->
            (item as PremiumPackItem).id == "com.velvirel.speakit_premium_monthly"
        } as PremiumPackItem?)?.price ?: "$0.99"
        val packCost = activity.getString(R.string.upgrade_with_price, priceCode)
        val upgradeButtonText: Spanned
        // The flag argument of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upgradeButtonText = Html.fromHtml(packCost, Html.FROM_HTML_MODE_LEGACY)
        } else {
            upgradeButtonText = Html.fromHtml(packCost)
        }
        upgradeButton.setText(upgradeButtonText)
        val message: String
        // Only msgType 2 selects the remove-ads text; every other value gets the general upgrade
        // message.
        if (msgType == 2)
            message = activity.getString(R.string.upgrade_to_remove_ads_msg)
        else
            message = activity.getString(R.string.upgrade_msg)
        val upgradeMsgText: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upgradeMsgText = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            upgradeMsgText = Html.fromHtml(message)
        }
        upgradeMsgTV.setText(upgradeMsgText)

        if (remainingTime > 0) {
            waitTimeTextView.visibility = View.VISIBLE
            waitUntilTextView.visibility = View.VISIBLE
            val endTimeMillis = remainingTime
            // Stops any earlier countdown first so only one Timer updates the label. If holder
            // still holds a binding or ProgressDialog, the cast throws and the catch below only
            // prints it.
            try {
                (holder as Timer?)?.cancel()
                (holder as Timer?)?.purge()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            holder = Timer()
            // A one-element array, so the task and this method share a value that the task can
            // change.
            val remainingTimeRef = intArrayOf(0) // Array to modify value in inner class
            // The task gets the end value, the wait label, the listener, this object and the
            // shared counter, and it is scheduled below with no delay and a 1000 ms period.
            val countdownTask = CountdownTask(endTimeMillis, waitTimeTextView, listener, this, remainingTimeRef)

            (holder as Timer?)?.schedule(countdownTask, 0L, 1000L)

        } else {
            waitTimeTextView.visibility = View.GONE
            waitUntilTextView.visibility = View.GONE
        }

        // Show the popup
        (current as AlertDialog?)?.show()
    }

    /**
     * Closes the progress dialog in holder only while it is showing; a null slot does nothing.
     */
    fun dismissProgress() {
        val progressDialog = holder as ProgressDialog?
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss()
    }

    /**
     * A plain message box whose single button only closes it; it is not stored in any slot.
     */
    fun showInfoDialog(text: String?) {
        val activity = owner as AppCompatActivity
        val infoBox: AlertDialog = AlertDialog.Builder(activity).create()
        infoBox.setMessage(text)
        infoBox.setButton(DialogInterface.BUTTON_POSITIVE, activity.resources.getString(R.string.got_it), SimpleDismissListener())
        infoBox.show()
    }

    /**
     * Closes the previous progress dialog before replacing it, so the one left open is always the
     * one holder owns.
     */
    fun showProgress(message: String) {
        val previousDialog = holder as ProgressDialog?
        if (previousDialog != null && previousDialog.isShowing()) previousDialog.dismiss()
        val progressDialog = ProgressDialog(owner as AppCompatActivity)
        holder = progressDialog
        progressDialog.setMessage(message)
        (holder as ProgressDialog?)?.show()
    }

    /**
     * Stops the countdown and closes the upgrade or confirm dialog kept in current if it is
     * showing. A cast failure on holder is caught, so the dialog is still closed.
     */
    fun dismissAll() {
        try {
            (holder as Timer?)?.cancel()
            (holder as Timer?)?.purge()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val upgradeDialog = current as AlertDialog?
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss()
        }
    }

    /**
     * Returns true at the first page whose component2 string is non-empty; an empty page list
     * gives false.
     */
    fun hasPageText(): Boolean {
        for (page in (source as MultiModeAdapter).data as List<AudioBookPage>) {
            if (page.component2().length > 0) return true
        }
        return false
    }

    /**
     * Runs onConfirm at once when the stored hide flag is set. Otherwise it shows the warning with
     * a do-not-show-again checkbox, and it hands that checkbox to the proceed, close and cancel
     * handlers.
     */
    fun showPdfWarning(onConfirm: () -> Unit) {
        val activity = owner as AppCompatActivity
        val sharedPrefs = ((source as Lazy<*>).value as AppPreferences).prefs
        val hideWarning = sharedPrefs.getBoolean("hide_pdf_text_warning_dialog", false)

        if (hideWarning) {
            onConfirm()
            return
        }

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.pdf_file_warning_dialog, null, false)
        val checkBox = view.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox)

        val builder = MaterialAlertDialogBuilder(activity, 0)
            .setView(view)

        builder.setPositiveButton(activity.getString(R.string.proceed), PdfWarningConfirmListener(this,checkBox,onConfirm))
        builder.setNegativeButton(activity.getString(R.string.close), DialogActionListener(0, this,checkBox))

        val dialog = builder.create()
        dialog.setOnCancelListener(DialogCancelListener(this,checkBox))
        dialog.show()
    }

    /**
     * The Yes button runs action through DialogActionListener, and No goes to
     * DialogDismissListener. The dialog is stored in current, so dismissAll and the upgrade
     * popup's No Thanks handler can close it.
     */
    fun showConfirmDialog(message: String, action: () -> Unit) {
        val activity = owner as AppCompatActivity
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)


        builder.setPositiveButton(activity.getString(R.string.yes),DialogActionListener(action, this))
        builder.setNegativeButton(activity.getString(R.string.no),DialogDismissListener(0, this))

        val dialog = builder.create()
        this.current = dialog
        dialog.show()
    }


}
