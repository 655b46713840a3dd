/*
 * A bottom-sheet dialog fragment that lets the user save synthesized speech to a file or folder,
 * with its speech model taken from a TtsScreenFragment parent or from an AudioBookActivity host.
 * Hilt-style wiring in onAttach wraps the context and pulls Text2SpeechTask, clipboard, billing
 * and intent helpers from a lazily built FragmentComponentManager. onCreateView looks up every
 * required view, builds FileSaveBinding and FileSaveUiHelper, and onViewCreated then reads the
 * model and pages, wires listeners and hands taskCallback to text2SpeechTask. saveFile copies a
 * finished file or directory into public storage through the view model's save task. Injection
 * must run before onViewCreated, since text2SpeechTask and clipboardTasks are lateinit and would
 * throw if read earlier.
 */
package app.ui.listeners

import com.google.android.material.bottomsheet.BottomSheetDialog as o_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as p_2
import android.content.ContextWrapper
import androidx.viewbinding.ViewBindings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import premium.MultiTypeAdapter
import app.handlers.AdsHelper
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import callbacks.LanguageSelectionListener
import app.ui.clipboard.ClipboardHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import app.tasks.DeferredTask
import app.tasks.MultiModeAdapter as PagesHolder
import databinding.FileSaveBinding
import app.di3.ScopedComponent
import app.ui.util.showWithFade
import helpers.FileSaveUiHelper
import app.shared.ObjectWrapper
import android.app.Activity as i_2
import java.io.File
import listeners.FileSaveCallback
import progress.DirectorySaveCallback
import services.BillingTasks
import app.billing2.IntentLauncher
import app.tts.Text2SpeechTask
import app.tts.background.TextChangeWatcher
import app.tts.background.TtsScreenFragment

class FileSaveDialog : p_2(), GeneratedComponentManager<Any> {

    // Props //
    var componentContext: ContextWrapper? = null
    /**
     * Volatile so the double-checked locking in generatedComponent sees a fully built manager from
     * any thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Holds the FragmentGetContextFix flag read in initComponentContext; getContext returns null
     * only when this is false and the fragment has no base context.
     */
    var contextLoaded: Boolean = false
    /**
     * Guards the one-time creation of componentManager inside generatedComponent.
     */
    val lock = Any()
    /**
     * Both onAttach overloads call injectDependencies, so this flag keeps the field lookups to one
     * run per instance.
     */
    var injected = false

    // VMs //
    @get:JvmName("fileSaveViewModel")
    val viewModel: FileSaveViewModel by ViewModelLazy(
        FileSaveViewModel::class,
        { this.viewModelStore },
        { this.defaultViewModelProviderFactory },
        { this.defaultViewModelCreationExtras }
    )

    // Binding //
    lateinit var viewBinding: FileSaveBinding

    // Helpers //
    lateinit var uiHelper: FileSaveUiHelper

    // Task Classes //
    var ttsModel : Text2SpeechModel? = null
    /**
     * Handed to MultiTypeAdapter as the click handler for the other-apps list in onViewCreated.
     */
    var itemClickListener: AdsHelper? = AdsHelper(20, this)
    lateinit var text2SpeechTask: Text2SpeechTask
    /**
     * The same object becomes both listener and fileSaveListener of text2SpeechTask, so one
     * callback gets every speech and file-save event.
     */
    val taskCallback = LanguageSelectionListener(22, this)
    lateinit var clipboardTasks : ClipboardHelper
    lateinit var billingTasks : BillingTasks
    lateinit var intentLauncher : IntentLauncher

    // Data //
    var audioBookPages: List<*>? = null

    /**
     * Read in onDismiss, where its delegate is cast to AudioBookActivity; a delegate of any other
     * type throws ClassCastException there.
     */
    var hostActivityRef: ObjectWrapper? = null

    /**
     * The wrapper context is created before injection, and the final requireActivity throws
     * IllegalStateException if the fragment has no host activity; its result is not used.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        injectDependencies()
        requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each child is looked up in a fixed order, and missingId is updated before each lookup so
     * that a failure names exactly the first view not found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.file_save_dialog_screen, container, false)
        // Id of the view checked last, reported if it is missing
        var missingId = R.id.button_panel
        val buttonPanel = ViewBindings.findChildViewById<View>(view, R.id.button_panel) as ConstraintLayout?
        if (buttonPanel != null) {
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<View>(view, R.id.cancelButton) as MaterialButton?
            if (cancelButton != null) {
                missingId = R.id.circularProgressBar
                val circularProgressBar = ViewBindings.findChildViewById<View>(view, R.id.circularProgressBar) as CircularProgressBar?
                if (circularProgressBar != null) {
                    missingId = R.id.field_panel
                    val fieldPanel = ViewBindings.findChildViewById<View>(view, R.id.field_panel) as ConstraintLayout?
                    if (fieldPanel != null) {
                        missingId = R.id.file_exists_text
                        val fileExistsText = ViewBindings.findChildViewById<View>(view, R.id.file_exists_text) as MaterialTextView?
                        if (fileExistsText != null) {
                            missingId = R.id.file_name_field
                            val fileNameField = ViewBindings.findChildViewById<View>(view, R.id.file_name_field) as TextInputEditText?
                            if (fileNameField != null) {
                                missingId = R.id.file_save_done_panel
                                val fileSaveDonePanel = ViewBindings.findChildViewById<View>(view, R.id.file_save_done_panel) as ConstraintLayout?
                                if (fileSaveDonePanel != null) {
                                    missingId = R.id.file_save_done_text
                                    val fileSaveDoneText = ViewBindings.findChildViewById<View>(view, R.id.file_save_done_text) as TextView?
                                    if (fileSaveDoneText != null) {
                                        missingId = R.id.fileSaveMessage
                                        val fileSaveMessage = ViewBindings.findChildViewById<View>(view, R.id.fileSaveMessage) as TextView?
                                        if (fileSaveMessage != null) {
                                            missingId = R.id.headerDivider
                                            val headerDivider = ViewBindings.findChildViewById<View>(view, R.id.headerDivider)
                                            if (headerDivider != null) {
                                                missingId = R.id.headerText
                                                val headerText = ViewBindings.findChildViewById<View>(view, R.id.headerText) as TextView?
                                                if (headerText != null) {
                                                    missingId = R.id.multipleFileOption
                                                    val multipleFileOption = ViewBindings.findChildViewById<View>(view, R.id.multipleFileOption) as RadioButton?
                                                    if (multipleFileOption != null) {
                                                        missingId = R.id.nameInputLayout
                                                        val nameInputLayout = ViewBindings.findChildViewById<View>(view, R.id.nameInputLayout) as TextInputLayout?
                                                        if (nameInputLayout != null) {
                                                            missingId = R.id.otherAppsList
                                                            val otherAppsList = ViewBindings.findChildViewById<View>(view, R.id.otherAppsList) as RecyclerView?
                                                            if (otherAppsList != null) {
                                                                missingId = R.id.otherAppsView
                                                                val otherAppsView = ViewBindings.findChildViewById<View>(view, R.id.otherAppsView) as LinearLayout?
                                                                if (otherAppsView != null) {
                                                                    missingId = R.id.progress_panel
                                                                    val progressPanel = ViewBindings.findChildViewById<View>(view, R.id.progress_panel) as ConstraintLayout?
                                                                    if (progressPanel != null) {
                                                                        missingId = R.id.progressText
                                                                        val progressText = ViewBindings.findChildViewById<View>(view, R.id.progressText) as TextView?
                                                                        if (progressText != null) {
                                                                            missingId = R.id.saveButton
                                                                            val saveButton = ViewBindings.findChildViewById<View>(view, R.id.saveButton) as MaterialButton?
                                                                            if (saveButton != null) {
                                                                                missingId = R.id.saveDoneImageView
                                                                                val saveDoneImageView = ViewBindings.findChildViewById<View>(view, R.id.saveDoneImageView) as ImageView?
                                                                                if (saveDoneImageView != null) {
                                                                                    missingId = R.id.saveInOptionGroup
                                                                                    val saveInOptionGroup = ViewBindings.findChildViewById<View>(view, R.id.saveInOptionGroup) as RadioGroup?
                                                                                    if (saveInOptionGroup != null) {
                                                                                        missingId = R.id.saveInOptionPanel
                                                                                        val saveInOptionPanel = ViewBindings.findChildViewById<View>(view, R.id.saveInOptionPanel) as ConstraintLayout?
                                                                                        if (saveInOptionPanel != null) {
                                                                                            // The inflated root must itself be a
                                                                                            // ConstraintLayout or this cast throws
                                                                                            // ClassCastException.
                                                                                            val root = view as ConstraintLayout
                                                                                            missingId = R.id.singleFileOption
                                                                                            val singleFileOption = ViewBindings.findChildViewById<View>(view, R.id.singleFileOption) as RadioButton?
                                                                                            if (singleFileOption != null) {
                                                                                                // headerText, multipleFileOption, nameInputLayout,
                                                                                                // otherAppsView, saveDoneImageView and
                                                                                                // singleFileOption must exist for this line to be
                                                                                                // reached, yet the binding is built without them.
                                                                                                viewBinding = FileSaveBinding(root, buttonPanel, cancelButton, circularProgressBar, fieldPanel, fileExistsText, fileNameField, fileSaveDonePanel, fileSaveDoneText, fileSaveMessage, headerDivider, otherAppsList, progressPanel, progressText, saveButton, saveInOptionGroup, saveInOptionPanel, root)

                                                                                                // uiHelper is only assigned here, and both
                                                                                                // onViewCreated and saveFile read it, so they depend
                                                                                                // on this view having been created.
                                                                                                uiHelper = FileSaveUiHelper(requireActivity(), viewBinding)
                                                                                                return viewBinding.root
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
            }
        }
        // Reached when any lookup above returns null; for example a layout without field_panel
        // stops at that check and reports the resource name of R.id.field_panel.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * Cloning the inflater into the component context wrapper gives every view inflated by this
     * fragment the injected context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    /**
     * A TtsScreenFragment parent is checked first, and the AudioBookActivity host only when the
     * parent is not one. Any failure is printed and sent to Crashlytics, leaving ttsModel null so
     * the branch below shows a toast and dismisses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Data Initializations //
        // TTS ViewModel Model //
        try {
            if (parentFragment is TtsScreenFragment)
                ttsModel = (parentFragment as TtsScreenFragment).viewModel.ttsModel
                .also { Log.e("FileSaveDialog", "initComponents: ttsModel : $it") }
            else if (requireActivity() is AudioBookActivity)
                (requireActivity() as AudioBookActivity).run {
                    // Throws ClassCastException if the activity's task source is not a PagesHolder
                    // or its data is not a List; the catch below absorbs it.
                    this@FileSaveDialog.audioBookPages =
                        (uiUpdateTask.source as PagesHolder).data as List<*>
                    this.viewModel
                    this@FileSaveDialog.ttsModel = this.viewModel.speechModel
                }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Data //
        Log.e("FileSaveDialog", "onViewCreated: audioBookPages : $audioBookPages")
        // isAudio becomes true whenever pages were read, including an empty list.
        getViewModel().apply {
            if (audioBookPages != null) {
                isAudio = true
            }
        }
        // The save-in options appear only for a non-empty page list; an empty list still counts as
        // audio above but leaves the panel hidden.
        if (audioBookPages != null) {
            if (audioBookPages!!.isNotEmpty()) {
                uiHelper.binding.saveInOptionPanel.showWithFade()
            }
        }

        // Without a model the dialog is dismissed, but dismiss() does not leave this method, so
        // the view and task wiring below still runs.
        ttsModel?.let { text2SpeechTask.applyModel(it) } ?: let {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_choose_a_language),
                Toast.LENGTH_LONG
            ).show()
            dismiss()
        }

        // View Initializations //
        viewBinding.run {
            // The soft keyboard is requested through the InputMethodManager of clipboardTasks'
            // context, then the name field takes focus.
            fileNameField.run {
                (clipboardTasks.context.getSystemService("input_method") as InputMethodManager)
                    .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                requestFocus()
            }
            // Save and cancel share the ClickListener type and are told apart only by the second
            // argument.
            saveButton.setOnClickListener(ClickListener(this@FileSaveDialog, 0))
            cancelButton.setOnClickListener(ClickListener(this@FileSaveDialog, 1))
            fileNameField.addTextChangedListener(TextChangeWatcher(1, this@FileSaveDialog))
            saveInOptionGroup.setOnCheckedChangeListener(CheckedChangeListener(this@FileSaveDialog, 0))
            otherAppsList.adapter = MultiTypeAdapter(requireContext(), itemClickListener)
        }

        // Task Initializations //
        text2SpeechTask.apply {
            // Set after the views are wired, so taskCallback receives both speech and file-save
            // results for this dialog.
            listener = taskCallback
            fileSaveListener = taskCallback
        }
    }

    /**
     * The base dialog is cast to the bottom-sheet dialog type, which must match what the
     * superclass creates, before show and dismiss listeners are attached.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle) as o_2
        dialog.setOnShowListener(DialogShowListener(dialog, 0))
        dialog.setOnDismissListener(DismissListener(this, 0))
        return dialog
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the default factory with Hilt's fragment factory so FileSaveViewModel can be built
     * with injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun getViewModel(): FileSaveViewModel = viewModel

    /**
     * Only the first call builds the wrapper; later calls keep the existing wrapper and flag.
     */
    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextLoaded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * injected is set before the lookups, so if a cast or provider throws, a later call does not
     * retry and the lateinit fields stay unset. Both casts of the generated component must
     * succeed.
     */
    fun injectDependencies() {
        if (!injected) {
            injected = true
            val entryPoint: ScopedComponent = (generatedComponent() as FileSaveDialogInjector) as ScopedComponent
            val activityComponentImpl = entryPoint.activityComponentImpl
            text2SpeechTask = activityComponentImpl.text2SpeechTask()
            clipboardTasks = activityComponentImpl.clipboardTasksProvider.get() as ClipboardHelper
            val appComponentImpl = entryPoint.appComponentImpl
            billingTasks = appComponentImpl.billingTasksProvider.get() as BillingTasks
            intentLauncher = appComponentImpl.intentLauncherProvider.get() as IntentLauncher
        }
    }

    /**
     * Save File
     *
     * Saves the given audio file or directory to gallery.
     * */
    fun saveFile(savedFileOrDirectory : File) {
        // A directory is saved entry by entry with progress tracked by DirectorySaveCallback,
        // while a single file is queued on the save task's executor.
        getViewModel().run {
            val filePath = savedFileOrDirectory.absolutePath
            if (savedFileOrDirectory.isDirectory) {
                val liveData = MutableLiveData<Pair<Int, Int>>()
                val saveTask = saveAudioToGalleryTask
                // listFiles returns null for a path that is not a readable directory, giving a
                // total of 0; subdirectories count as entries too.
                val totalFiles = File(filePath).listFiles()?.size ?: 0
                val saveListener = DirectorySaveCallback(totalFiles, this, liveData)
                val dir = File(filePath)
                val directoryName = dir.name
                val files = dir.listFiles()?.toList() ?: emptyList()
                // API 29 and above insert through the MediaStore; older versions copy into a
                // directory built from the external path.
                if (Build.VERSION.SDK_INT >= 29) {
                    saveTask.insertIntoMediaStore(files, com.bumptech.glide.d_2.i() + directoryName, saveListener)
                } else {
                    val externalDir = com.bumptech.glide.d_2.j()
                    val targetDir = if (externalDir != null) {
                        val externalPath = externalDir.absolutePath
                        val separator = File.separator
                        // A trailing separator is added only when missing, so "/a/b" plus "Book"
                        // gives "/a/b/Book", and "/a/b/" plus "Book" gives the same result.
                        val basePath = if (!externalPath.endsWith(separator, false)) externalPath + separator else externalPath
                        File(basePath + directoryName).also {
                            if (!it.exists()) {
                                it.mkdirs()
                            }
                        }
                    } else {
                        null
                    }
                    // When no external directory is available, nothing is copied and saveListener
                    // is never called.
                    if (targetDir != null) {
                        saveTask.copyIntoPublicDirectory(files, targetDir.absolutePath, saveListener)
                    }
                }
            }
            else {
                // Logs the path, then runs the copy as a DeferredTask on the save task's executor,
                // off the calling thread.
                val liveData = MutableLiveData<Pair<Int, Int>>()
                Log.e("FileSaveScreenControlle", "saveAudioFileToGallery: filePath : $filePath")
                val saveTask = saveAudioToGalleryTask
                val saveListener = FileSaveCallback(7, this, liveData)
                saveTask.executor.execute(DeferredTask(saveTask, filePath, saveListener, 5))
            }
        }

        (uiHelper.activity as i_2).runOnUiThread(androidx.room.g_2(25, uiHelper, savedFileOrDirectory.absolutePath))
    }

    /**
     * After the first call the component wrapper is returned even once the base context is gone,
     * unless the flag read into contextLoaded is false.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextLoaded) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    /** The saved files tab of the home screen opens (after "Show saved files"). */
    fun showSavedFiles() {
        (parentFragment as? TtsScreenFragment)?.fragmentNavigator?.showSavedFiles()
    }

    /**
     * hostActivityRef is read inside the view model's scope, but the status is written on the host
     * activity's own view model.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getViewModel().run {
            hostActivityRef?.apply {
                (delegate as AudioBookActivity).viewModel.status = 1
            }
        }
    }

    /**
     * The older onAttach(Activity) also runs; checkState throws IllegalStateException if a wrapper
     * already exists for a different activity, and both follow-up calls are no-ops after their
     * first run.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        var contextWrapper: ContextWrapper? = componentContext
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(
                contextWrapper
            ) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        injectDependencies()
    }
}
