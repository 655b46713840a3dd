/*
 * DispatchTask packs several unrelated jobs into one class: an integer kind picks the role, and
 * two untyped slots, target and extra, hold whatever that role needs. Each secondary constructor
 * fixes the kind and decides which object goes into which slot. The methods then cast those slots
 * straight back, so bindLanguageModel only works on an instance built from an activity and
 * binding, and updateProgress only works when target holds a yw. Calling a method on an instance
 * of another kind throws ClassCastException. The companion bind checks an inflated view's children
 * and returns a kind-25 instance.
 */
package app.ui.binding

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import app.ui.util.hide
import app.ui.util.show
import com.bumptech.glide.d_2
import com.velvirel.text2speech.databinding.ActivityWebsiteReaderBinding as b50
import com.google.android.gms.internal.ads.yw
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

class DispatchTask(
    @JvmField var kind: Int,
    @JvmField var target: Any?,
    @JvmField var extra: Any?
) {

    /** The save-to-gallery progress dialog (kind 12) keeps its binding in target, read by updateProgress. */
    var viewBinding: Any?
        get() = target
        set(value) {
            target = value
        }

    /**
     * These two leave the unused slots null, so only methods that ignore those slots are usable on
     * such instances.
     */
    constructor(kind: Int, target: Any?) : this(kind, target, null)
    constructor(kind: Int) : this(kind, null, null)



    /**
     * root is not stored: the toolbar goes into target and the recycler view into extra, under
     * kind 23.
     */
    constructor( root: ConstraintLayout?, contentRecyclerView: RecyclerView?, topAppBar: MaterialToolbar?) :
            this( 23,  (topAppBar), (contentRecyclerView)
            )

    /**
     * Puts the binding in target and the activity in extra, exactly the casts bindLanguageModel
     * performs, so that method needs an instance built here.
     */
    constructor(activity: WebsiteReaderActivity, binding: b50) :
            this(2, binding, (activity)
            )

    /**
     * The order is swapped: operation goes into target, strArr into extra, and kind comes from
     * trigger; bind uses this form to build kind 25.
     */
    constructor(strArr: Any?, operation: Any?, trigger: Int, append: Boolean) :
            this( trigger, (operation), (strArr))






     fun bindLanguageModel(languageModel: LanguageModel) {
        val languageItemBinding = target as b50
        val context: Context = extra as WebsiteReaderActivity
        languageItemBinding.languageLabel.setText(languageModel.languageTitle)
        // Uses the default string resource when the model has no selected voice.
        val voiceName = if ((languageModel.selectedVoice != null)) {
            languageModel.selectedVoice!!.title
        }else{
            context.getString(R.string.default_)
        }
        Log.e("TAG", "bindLanguageModel: voiceName : "+voiceName )
        try {
            languageItemBinding.languageLabel.setText(languageModel.languageTitle)
            languageItemBinding.chooseVoiceButton.setText(voiceName)
            val flag = languageItemBinding.languageCountryImage
            // A non-empty result from d_2.p becomes the flag text at 32sp with no background; an
            // empty result takes the initials branch below.
            val flagEmoji = d_2.p(languageModel.locale)

            Log.e("TAG", "bindLanguage: ${languageModel.languageTitle} flagEmoji : $flagEmoji")
            if (flagEmoji.isNotEmpty()) {
                flag.text = flagEmoji
                flag.textSize = 32f  // Adjust the size for the emoji
                flag.background = null  // No background needed for emoji
            } else {
                // Fallback if no flag is available (initials as background)
                val initials = languageModel.languageTitle.substring(0, 1)
                flag.text = initials
                flag.setTextColor(context.getColor(R.color.white))
                flag.textSize = 16f
                flag.setTypeface(null, Typeface.BOLD)
                flag.background = context.getDrawable(R.drawable.rounded_background)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }













    /**
     * progress is a percentage: at 100 or more the done and button panels replace the progress
     * panel and show the path; 1 to 99 draws a determinate bar (45 sets 45f); 0 or less switches
     * to indeterminate mode. An empty progressMessage keeps the previous text in binding.D.
     */
    fun updateProgress(progress: Int, progressMessage: String, path: String?) {
        val binding = (target as yw)
        val buttonPanel = binding.x as ConstraintLayout
        val fileSaveDonePanel = binding.A as ConstraintLayout
        val progressPanel = binding.C as ConstraintLayout
        val progressBar = binding.y as CircularProgressBar
        if (progress >= 100) {
            progressPanel.hide()
            fileSaveDonePanel.show()
            buttonPanel.show()
            (binding.B as TextView).text = "AudioBook is saved at : $path"
        } else {
            progressPanel.show()
            fileSaveDonePanel.hide()
            buttonPanel.hide()
            if (progress > 0) {
                progressBar.indeterminateMode = false
                progressBar.progress = progress.toFloat()
            } else {
                progressBar.indeterminateMode = true
            }
        }
        if (progressMessage.isNotEmpty()) {
            (binding.D as TextView).text = progressMessage
        }
    }


    companion object {
        @JvmStatic
        fun bind(view: View): DispatchTask {
            var id = R.id.enable_permission_text
            val enablePermissionText = ViewUtils.findChildViewById(view, R.id.enable_permission_text) as MaterialButton?
            if (enablePermissionText != null) {
                val root = view as LinearLayout
                val permissionDeniedText =
                    ViewUtils.findChildViewById(view, R.id.permission_denied_text) as TextView?
                if (permissionDeniedText != null) {
                    return DispatchTask(root, enablePermissionText,  25, false)
                }
                id = R.id.permission_denied_text
            }
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
    }
}
