/*
 * Routes each launcher result for the audio-book screen to its matching action, and reshapes the
 * layout when the keyboard opens or closes. A text or PDF pick stores the Uri and a source marker
 * on the activity's view model. It then starts a FileProcessingTask in the model's scope and
 * watches a fresh LiveData for the outcome. A language choice updates the model and rebinds the
 * language button. A permission answer only produces a toast on denial. All screen state is
 * reached through the activity, its view model and its uiUpdateTask.
 */
package app.audiobook.ui

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback as ResultListener
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.IntentCompat
import androidx.lifecycle.MutableLiveData
import app.di3.Result
import app.ui.util.ViewUtils
import databinding.ActivityAudioBookBinding
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener as ViewModeApplier
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * kind picks which result this listener handles: 0 a text file pick, 2 a PDF Uri, 3 a language
 * choice, anything else a notification permission grant. Kind 1 follows the keyboard: while it is
 * open the screen switches to text mode. T is the result type of the launcher it serves.
 */
class ActivityResultHandler<T>(
    val activity: AudioBookActivity,
    val kind: Int,
) : ResultListener<T>, ViewModeApplier {

    /**
     * The binding is read from uiUpdateTask.holder on each call, not cached, so it reflects the
     * current holder.
     */
    override fun onVisibilityChanged(isTextMode: Boolean) {
        val ub = activity.uiUpdateTask.holder as ActivityAudioBookBinding
        val toolbar = ub.toolbar
        val headerBar = ub.languageButton
        val controlBar = ub.audioControlCard
        val rootLayout = ub.screenRootView
        // Text mode hides the control card, language button and toolbar, and gives the pager half
        // the root height. Leaving it shows them again and gives the pager 35 percent.
        if (isTextMode) {
            ViewUtils.hide(controlBar)
            ViewUtils.hide(headerBar)
            val constraintSet = ConstraintSet()
            // Cloning copies the root's current constraints, so only the pager's height percent
            // differs when they are applied back to the children.
            constraintSet.clone(rootLayout)
            constraintSet.getConstraint(R.id.viewPager).layout.heightPercent = 0.5f
            constraintSet.applyTo(rootLayout)
            rootLayout.setConstraintSet(null)
            rootLayout.requestLayout()
            ViewUtils.hide(toolbar)
        } else {
            ViewUtils.show2(controlBar)
            ViewUtils.show2(headerBar)
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.getConstraint(R.id.viewPager).layout.heightPercent = 0.35f
            constraintSet.applyTo(rootLayout)
            rootLayout.setConstraintSet(null)
            rootLayout.requestLayout()
            ViewUtils.show2(toolbar)
        }
    }

    override fun onActivityResult(value: T) {
        when (kind) {
            0 -> {
                // The picker result wraps an Intent. Its data Uri is the file to read, and a
                // missing Intent or non-OK code does nothing.
                val result = value as ActivityResult
                val resultCode = result.resultCode
                val selectedUri = result.data
                Log.e("AudioBookActivity", "textFilePickResultLauncher calledWIthResult : $resultCode, data : $selectedUri")
                if (resultCode == Activity.RESULT_OK && selectedUri != null) {
                    activity.dialogHelper.showProgress(activity.getString(R.string.txt_file_processing_msg))
                    val pdfUri = selectedUri.data
                    val model = activity.viewModel
                    Log.e("AudioBookController", "processTXTFile: calledWithUri : $pdfUri")
                    // Each pick gets its own LiveData, so results from an earlier pick reach only
                    // that pick's observer.
                    val resultLd = MutableLiveData<Result>()
                    model.pdfUri = pdfUri
                    // 3 marks a text-file source. The save action counts characters for it rather
                    // than PDF pages.
                    model.lastPage = 3
                    model.scope.launch { FileProcessingTask(model, pdfUri, resultLd, null, 1).run() }
                    // Observing with the activity as lifecycle owner stops delivery once the
                    // activity is destroyed.
                    resultLd.observe(activity, activity.taskListener)
                }
            }
            2 -> {
                // A null Uri means the picker was dismissed, and nothing happens.
                val pdfUri = value as Uri?
                if (pdfUri != null) {
                    activity.dialogHelper.showProgress(activity.getString(R.string.pdf_extracting_progress_msg))
                    val model = activity.viewModel
                    val resultLd = MutableLiveData<Result>()
                    model.pdfUri = pdfUri
                    // lastPage 2 marks a PDF source, whose page count is what the save action
                    // checks against the free limit.
                    model.lastPage = 2
                    model.scope.launch { FileProcessingTask(model, pdfUri, resultLd, null, 0).run() }
                    resultLd.observe(activity, activity.onUtteranceListener)
                }
            }
            3 -> {
                val result = value as ActivityResult
                val resultCode = result.resultCode
                val selectedModel = result.data
                val model = activity.viewModel
                if (resultCode == Activity.RESULT_OK) {
                    // From Android 13 the typed IntentCompat getter reads the LanguageModel. Older
                    // versions use the untyped getParcelableExtra.
                    val languageData: LanguageModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        selectedModel?.let { IntentCompat.getParcelableExtra(it, "language", LanguageModel::class.java) }
                    else selectedModel?.getParcelableExtra("language")
                    if (languageData != null) {
                        model.updateLanguageModel(languageData)
                    }
                }
                // This runs even when the chooser was cancelled, so the button is rebound to the
                // language already stored in the model.
                val current = activity.viewModel.selectedLanguage
                if (current != null) activity.uiUpdateTask.bindLanguage(current)
            }
            else -> {
                // Only a denial is acted on. A grant needs no further step here.
                val granted = value as Boolean
                if (!granted) {
                    val msg = activity.getString(R.string.notification_permission_denied_message)
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
