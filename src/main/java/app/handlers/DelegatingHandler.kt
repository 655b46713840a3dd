/*
 * Routes callbacks from several screens through one object that holds an integer kind and a
 * target. Each callback that does work casts target to the screen type it expects and acts on that
 * screen, so a handler only works for the callbacks that match what its target is. Only
 * onItemsLoaded and onBackClicked read kind. The saved-audio actions work from a
 * SavedAudioFragment and a model's uriString. The speed and pitch callbacks write to both the PDF
 * reader's view model and its TTS controller. Both TTS failure callbacks finish the host activity
 * and call openZalbeLor.
 */
package app.handlers

import app.sheets.AudioController
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity as CompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat as PermissionCompat
import androidx.viewbinding.ViewBindings

import app.tts.background.ClickHandler
import app.tts.background.TtsScreenFragment
import app.coroutines.LanguageUpdateTask
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.google.android.gms.internal.ads.yw
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

import tasks.LanguageCallback

import app.savedaudio.AudioFileAction
import app.savedaudio.SavedAudioFragment
import savedaudio.ProgressCallback

import app.tasks.DeferredTask

import dialogs.ConfirmDialog

import app.ui.adapters.ItemsFilter

import app.ui.binding.DispatchTask

/**
 * Implements four listener interfaces so that one instance can be registered wherever any of them
 * is expected. As a TextWatcher only afterTextChanged does work. As a SearchView listener only
 * onQueryTextChange filters; submit just returns false.
 */
class DelegatingHandler : LanguageCallback, SearchView.OnQueryTextListener, AudioController, TextWatcher {

    // Selects which behaviour the shared callback methods follow.
    @JvmField
    val kind: Int

    /**
     * The object that the working callbacks cast to their expected type. It is nullable, and the
     * (kind, flag) constructor leaves it at this null default.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets both fields together. kind is a val, so it is fixed for the handler's life, while
     * target can still be reassigned later.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }


    /**
     * Sets only kind. flag is not stored, and target keeps its null default.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    private fun releaseResources() {}
    private fun clearState() {}

    /** Kind 29 (the screens' permission helper): the activity whose permissions are checked. */
    val activity: Activity
        get() = target as Activity

    /**
     * Returns checkAudioPermission's codes unchanged, so callers compare against the same three
     * values: 1, -1 and 2.
     */
    fun getPermissionStatus(): Int = checkAudioPermission()

    // Returns 1 when the audio read permission is granted, -1 when a rationale should be shown, 2 otherwise.
    fun checkAudioPermission(): Int {
        // Casts to the AppCompat activity, whereas the activity property above only needs a plain
        // Activity. A target of any other type throws ClassCastException here.
        val activity: Activity = target as CompatActivity
        // From API level 33, audio reads use READ_MEDIA_AUDIO. Older levels check
        // READ_EXTERNAL_STORAGE; for example, a device on API 30 takes the storage branch.
        val permission = if (Build.VERSION.SDK_INT >= 33) {
            "android.permission.READ_MEDIA_AUDIO"
        } else {
            "android.permission.READ_EXTERNAL_STORAGE"
        }
        // 0 is PackageManager.PERMISSION_GRANTED. A granted permission therefore returns 1 before
        // the rationale check is ever asked.
        if (PermissionCompat.checkSelfPermission(activity, permission) == 0) {
            return 1
        }
        // Reached only when the permission is not granted. True gives -1. False, for a permission
        // never requested or one refused with "don't ask again", falls through to 2.
        if (activity.shouldShowRequestPermissionRationale(permission)) {
            return -1
        }
        return 2
    }



    /**
     * Handles engine start-up failure by finishing the host activity and then calling openZalbeLor
     * on the fragment's activityNavigator. onAllLanguageFetchFailure repeats exactly these steps
     * with the same log tag.
     */
    override fun onTtsInitFailed() {
        val fragment = (target as TtsScreenFragment)
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // callback must arrive while the fragment is still hosted.
        fragment.requireActivity().finish()
        Log.e("TTSScreenFragment", "onTTSInitFailed: called toZalbeLorActivity")
        fragment.activityNavigator.openZalbeLor()
    }

    /**
     * Kind 3 (home screen): once the engine's languages are known, the saved default language and
     * voice are restored (LanguageUpdateTask).
     */
    override fun onItemsLoaded(list: ArrayList<*>) {
        // Every kind other than 3 ignores the loaded list. The list itself is never passed on.
        if (kind != 3) return
        val fragment = target as TtsScreenFragment
        // isAdded is false before attachment and after removal. In either case the restore is
        // skipped instead of being launched on a fragment that is not hosted.
        if (!fragment.isAdded) return
        // Runs in the fragment's lifecycleScope, so the task is cancelled when that lifecycle is
        // destroyed. run receives null, not the loaded list.
        fragment.lifecycleScope.launch { LanguageUpdateTask(2, fragment).run(null) }
    }



    /**
     * Nothing is deleted in this method. The AudioFileAction built with 0 for this model becomes
     * the confirmation dialog's listener, and any work is left to what the dialog calls on it.
     */
    fun onDeleteClicked(savedAudioModel: SavedAudioModel) {
        val fragment = (target as SavedAudioFragment)
        val listener = AudioFileAction(
            fragment,
            savedAudioModel,
            0
        )
        // The warning text and both button labels are resolved from the fragment's string
        // resources at click time. requireContext throws if the fragment has been detached.
        ConfirmDialog(fragment.requireContext(), 19)
                .showConfirmation(
                    fragment.getString(R.string.saved_file_delete_warning),
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.no),
                    listener
                )
    }

    /**
     * Both branches only finish the target activity. kind just decides which concrete type the
     * cast expects, so target must match: a MoreActivity for kind 8, a ZalbeLorActivity for every
     * other kind.
     */
    fun onBackClicked() {
        // Kind 8 belongs to MoreActivity; every other kind assumes ZalbeLorActivity.
        if (kind != 8) {
            val activity = (target as ZalbeLorActivity)
            activity.finish()
            return
        }
        val activity = (target as MoreActivity)
        activity.finish()
    }





    /**
     * Writes the new pitch to the view model, then to the controller, and calls applySettings
     * last, once both copies hold the value.
     */
    override fun onPitchChanged(f: Float) {
        val activity = (target as PDFReaderActivity)
        // The view model is updated before the controller null check. It keeps the new pitch even
        // when the exception below is thrown.
        activity.viewModel.pitch = f
        // A null controller raises the same UninitializedPropertyAccessException that reading an
        // unset lateinit property would.
        val ttsController = activity.ttsController
            ?: throw UninitializedPropertyAccessException("lateinit property ttsController has not been initialized")
        ttsController.pitch = (f)
        ttsController.applySettings()
    }

    /**
     * Builds a progress dialog from an inflated layout, shows it, and queues the gallery save on
     * the save task's executor. The method returns as soon as the work is queued. If any required
     * child view is missing, it throws instead and no work is queued.
     */
    fun onSaveToGalleryClicked(savedAudioModel: SavedAudioModel) {
        val fragment = (target as SavedAudioFragment)
        // Read up front. It is the only value from the model that is passed to the background
        // save.
        val savedAudioPath = savedAudioModel.uriString
        val context = fragment.requireContext()
        // The same DispatchTask receives the view object, the shown AlertDialog and the starting
        // progress. It is also handed to the click handler and the progress callback, so all of
        // them refer to this one dialog.
        val dialog = DispatchTask(12)
        // Built with 1, where the delete path uses 0. It is handed to the dialog's click handler
        // rather than run here.
        val listener = AudioFileAction(
            fragment,
            savedAudioModel,
            1
        )
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent (root null, attachToRoot false), so the view is free to become
        // the AlertDialog's content below.
        val inflate = layoutInflater.inflate(R.layout.file_save_to_gallery_dialog_screen, null, false)
        // missingId is set to each id just before that id is looked up. When a lookup returns
        // null, the throw at the end reports exactly that id. For example, if file_name_field is
        // absent, missingId already holds R.id.file_name_field, and the message names that
        // resource.
        var missingId = R.id.button_panel
        // Children are checked in a fixed order. Only some found views are kept in locals for the
        // object built below; the others are checked for presence only.
        val buttonPanel = ViewBindings.findChildViewById(inflate, R.id.button_panel) as ConstraintLayout?
        if (buttonPanel != null) {
            missingId = R.id.circularProgressBar
            val circularProgressBar = ViewBindings.findChildViewById(
                inflate,
                R.id.circularProgressBar
            ) as CircularProgressBar?
            if (circularProgressBar != null) {
                missingId = R.id.dialog_header
                if ((ViewBindings.findChildViewById(
                        inflate,
                        R.id.dialog_header
                    ) as LinearLayout?) != null
                ) {
                    missingId = R.id.field_panel
                    if ((ViewBindings.findChildViewById(
                            inflate,
                            R.id.field_panel
                        ) as ConstraintLayout?) != null
                    ) {
                        missingId = R.id.file_exists_text
                        if ((ViewBindings.findChildViewById(
                                inflate,
                                R.id.file_exists_text
                            ) as TextView?) != null
                        ) {
                            missingId = R.id.file_name_field
                            if ((ViewBindings.findChildViewById(
                                    inflate,
                                    R.id.file_name_field
                                ) as EditText?) != null
                            ) {
                                missingId = R.id.file_path_text
                                if ((ViewBindings.findChildViewById(
                                        inflate,
                                        R.id.file_path_text
                                    ) as TextView?) != null
                                ) {
                                    missingId = R.id.file_save_done_panel
                                    val constraintLayout = ViewBindings.findChildViewById(
                                        inflate,
                                        R.id.file_save_done_panel
                                    ) as ConstraintLayout?
                                    if (constraintLayout != null) {
                                        missingId = R.id.fileSaveDoneText
                                        val fileSaveDoneText =
                                            ViewBindings.findChildViewById(inflate, R.id.fileSaveDoneText) as TextView?
                                        if (fileSaveDoneText != null) {
                                            missingId = R.id.fileSaveMessage
                                            if ((ViewBindings.findChildViewById(
                                                    inflate,
                                                    R.id.fileSaveMessage
                                                ) as TextView?) != null
                                            ) {
                                                missingId = R.id.multipleFileOption
                                                if ((ViewBindings.findChildViewById(
                                                        inflate,
                                                        R.id.multipleFileOption
                                                    ) as RadioButton?) != null
                                                ) {
                                                    missingId = R.id.noThanksButton
                                                    if ((ViewBindings.findChildViewById(
                                                            inflate,
                                                            R.id.noThanksButton
                                                        ) as TextView?) != null
                                                    ) {
                                                        missingId = R.id.progress_panel
                                                        val progressPanel =
                                                            ViewBindings.findChildViewById(
                                                                inflate,
                                                                R.id.progress_panel
                                                            ) as ConstraintLayout?
                                                        if (progressPanel != null) {
                                                            missingId = R.id.progressText
                                                            val progressText =
                                                                ViewBindings.findChildViewById(
                                                                    inflate,
                                                                    R.id.progressText
                                                                ) as TextView?
                                                            if (progressText != null) {
                                                                missingId = R.id.saveDoneImageView
                                                                if ((ViewBindings.findChildViewById(
                                                                        inflate,
                                                                        R.id.saveDoneImageView
                                                                    ) as ImageView?) != null
                                                                ) {
                                                                    missingId = R.id.saveInOptionGroup
                                                                    if ((ViewBindings.findChildViewById(
                                                                            inflate,
                                                                            R.id.saveInOptionGroup
                                                                        ) as RadioGroup?) != null
                                                                    ) {
                                                                        missingId = R.id.saveInOptionPanel
                                                                        if ((ViewBindings.findChildViewById(
                                                                                inflate,
                                                                                R.id.saveInOptionPanel
                                                                            ) as ConstraintLayout?) != null
                                                                        ) {
                                                                            // The root is cast only after all earlier children
                                                                            // were found. A root of another type throws
                                                                            // ClassCastException rather than the missing-view
                                                                            // error.
                                                                            val rootLayout = inflate as ConstraintLayout
                                                                            missingId = R.id.showInGalleryButton
                                                                            val showInGalleryButton =
                                                                                ViewBindings.findChildViewById(
                                                                                    inflate,
                                                                                    R.id.showInGalleryButton
                                                                                ) as TextView?
                                                                            if (showInGalleryButton != null) {
                                                                                missingId = R.id.singleFileOption
                                                                                if ((ViewBindings.findChildViewById(
                                                                                        inflate,
                                                                                        R.id.singleFileOption
                                                                                    ) as RadioButton?) != null
                                                                                ) {
                                                                                    missingId = R.id.sure_text
                                                                                    if ((ViewBindings.findChildViewById(
                                                                                            inflate,
                                                                                            R.id.sure_text
                                                                                        ) as TextView?) != null
                                                                                    ) {
                                                                                        // The object is built from the root and seven of the
                                                                                        // children found above. It is stored on the
                                                                                        // DispatchTask and read back twice below.
                                                                                        dialog.viewBinding =
                                                                                            yw(
                                                                                                rootLayout,
                                                                                                buttonPanel,
                                                                                                circularProgressBar,
                                                                                                constraintLayout,
                                                                                                fileSaveDoneText,
                                                                                                progressPanel,
                                                                                                progressText,
                                                                                                showInGalleryButton
                                                                                            )
                                                                                        val builder =
                                                                                            AlertDialog.Builder(
                                                                                                context
                                                                                            )
                                                                                        val viewBinding =
                                                                                            (dialog.viewBinding
                                                                                                    as yw?)
                                                                                                ?: throw UninitializedPropertyAccessException(
                                                                                                    "lateinit property viewBinding has not been initialized"
                                                                                                )
                                                                                        val alertDialog =
                                                                                            builder.setView(
                                                                                                viewBinding.p as ConstraintLayout
                                                                                            ).create()
                                                                                        // The AlertDialog is stored on the DispatchTask
                                                                                        // before it is shown, so the task holds the dialog
                                                                                        // that is on screen.
                                                                                        dialog.extra =
                                                                                            alertDialog
                                                                                        alertDialog?.show()
                                                                                        val viewBinding1 =
                                                                                            (dialog.viewBinding
                                                                                                    as yw?)
                                                                                                ?: throw UninitializedPropertyAccessException(
                                                                                                    "lateinit property viewBinding has not been initialized"
                                                                                                )
                                                                                        val button =
                                                                                            viewBinding1.n as TextView
                                                                                        // The click handler gets both the file action and
                                                                                        // the DispatchTask, so a click can reach the model's
                                                                                        // action and this dialog together.
                                                                                        button.setOnClickListener(
                                                                                            ClickHandler(
                                                                                                9,
                                                                                                listener,
                                                                                                dialog
                                                                                            )
                                                                                        )
                                                                                        // Sets the starting progress, with the counter at
                                                                                        // "0/1", before the save task is queued.
                                                                                        dialog.updateProgress(
                                                                                            -1,
                                                                                            "0/1",
                                                                                            ""
                                                                                        )
                                                                                        // If the fragment's save task was never set, this
                                                                                        // throws after the dialog is already on screen.
                                                                                        val saveTask =
                                                                                            fragment.saveAudioToGalleryTask
                                                                                                ?: throw UninitializedPropertyAccessException(
                                                                                                    "lateinit property saveAudioToGalleryTask has not been initialized"
                                                                                                )
                                                                                        val progressCallback = ProgressCallback(
                                                                                            1,
                                                                                            dialog
                                                                                        )
                                                                                        // The save runs on the task's own executor, not on
                                                                                        // the calling thread. Progress from it reaches the
                                                                                        // DispatchTask through the ProgressCallback.
                                                                                        saveTask.executor.execute(
                                                                                            DeferredTask(
                                                                                                saveTask,
                                                                                                savedAudioPath,
                                                                                                progressCallback,
                                                                                                5
                                                                                            )
                                                                                        )
                                                                                        // Normal exit. Falling out of any nested check means
                                                                                        // a required view was null.
                                                                                        return
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into the full
        // resource name used in the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(inflate.resources.getResourceName(
                missingId
            ))
        )
    }

    /**
     * Every query change filters the language adapter through a new ItemsFilter, and a null
     * adapter is skipped. Returning false leaves the SearchView's default handling in place.
     */
    override fun onQueryTextChange(s: String): Boolean {
        val chooseActivity = (target as LanguageChooseActivity)
        val languageAdapter = chooseActivity.languageAdapter;
        if (languageAdapter != null) {
            ItemsFilter(languageAdapter, 0).filter(s);
        }
        return false;
    }

    /**
     * Throws UninitializedPropertyAccessException while the fragment's activityNavigator is still
     * null. Otherwise it hands the path straight to shareAudioFile.
     */
    fun onShareClicked(savedAudioModel: SavedAudioModel) {
        val fragment = (target as SavedAudioFragment)
        val activityNavigator = fragment.activityNavigator
            ?: throw UninitializedPropertyAccessException("lateinit property activityNavigator has not been initialized");
        // Sharing, like saving to the gallery, uses the model's uriString.
        activityNavigator.shareAudioFile(savedAudioModel.uriString)
    }


    /** Kind 0 (app language screen): the typed query narrows the language list. */
    override fun afterTextChanged(s: Editable) {
        (target as AppLanguageActivity).adapter.value.filter(s.toString())
    }

    /**
     * Required by TextWatcher but empty. Filtering happens only once a change is complete, in
     * afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Submitting adds nothing, because onQueryTextChange already filtered on every change. False
     * lets the SearchView apply its default submit handling.
     */
    override fun onQueryTextSubmit(q: String): Boolean {
        return false
    }

    /**
     * Hands the model's uriString to the navigator's openAudioFile. Unlike play, it starts no
     * screen of this app directly.
     */
    fun onOpenWithClicked(savedAudioModel: SavedAudioModel) {
        val activityNavigator = (target as SavedAudioFragment).activityNavigator
            ?: throw UninitializedPropertyAccessException("lateinit property activityNavigator has not been initialized");
        activityNavigator.openAudioFile(savedAudioModel.uriString)
    }

    /**
     * Starts AudioPlayerActivity from the navigator's activity, passing the path under the extra
     * key "savedAudioPath". The player has to read that same key.
     */
    fun onPlayClicked(savedAudioModel: SavedAudioModel) {
        val activityNavigator = (target as SavedAudioFragment).activityNavigator
            ?: throw UninitializedPropertyAccessException("lateinit property activityNavigator has not been initialized");
        val uriString = savedAudioModel.uriString
        val activity = activityNavigator.activity
        val intent = Intent(activity, AudioPlayerActivity::class.java)
        intent.putExtra("savedAudioPath", uriString)
        activity.startActivity(intent)
    }

    /**
     * Same order as onPitchChanged: view model first, then controller, then applySettings. The
     * view model keeps the new rate even if the controller is missing.
     */
    override fun onSpeedChanged(f: Float) {
        val activity = (target as PDFReaderActivity)
        activity.viewModel.speechRate = f
        val ttsController = activity.ttsController
            ?: throw UninitializedPropertyAccessException("lateinit property ttsController has not been initialized")
        ttsController.speechRate = (f)
        ttsController.applySettings()
    }


    /**
     * Finishes the host activity and calls openZalbeLor, just as onTtsInitFailed does; only the
     * log message differs.
     */
    override fun onAllLanguageFetchFailure(errorCode: Int) {
        val fragment = (target as TtsScreenFragment)
        fragment.requireActivity().finish()
        Log.e("TTSScreenFragment", "onAllLanguageFetchFailure: called toZalbeLorActivity")
        fragment.activityNavigator.openZalbeLor()
    }






}
