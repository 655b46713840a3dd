/*
 * Single listener object for the TTS screen fragment: it handles bottom navigation, keyboard
 * visibility, playback-dialog events, the billing connection and activity results, forwarding each
 * to fragment methods. caseId is read only in onActivityResult, where it chooses how the result of
 * type T is cast and handled: an ActivityResult carrying a saved-files flag, a permission Boolean,
 * a picked text file, a PDF Uri, or a language choice. The other listener methods ignore caseId.
 * All of them rely on fragment fields filled by inject, such as iapBillingTasks,
 * upgradeDialogShowingTask and the two navigators.
 */
package app.tts.background

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import androidx.core.content.IntentCompat as IntentUtils
import com.google.android.material.navigation.NavigationBarView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.ui.more.MoreActivity
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity

class TtsScreenCallback<T>(val fragment: TtsScreenFragment, val caseId: Int) : KeyboardVisibilityEventListener,
    ActivityResultCallback<T>, NavigationBarView.OnItemSelectedListener, PlaybackListener,
    BillingClientStateListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Making the item non-checkable and returning false keeps the bar from showing it as
        // selected. Ids other than the three menus fall through and do nothing.
        item.isCheckable = false
        when (item.itemId) {
            R.id.audioBookMenu -> {
                // prepareForNavigation runs before each of the three destinations is opened.
                fragment.prepareForNavigation()
                fragment.openAudioBook()
            }

            R.id.savedFileMenu -> {
                fragment.prepareForNavigation()
                fragment.fragmentNavigator.openSavedFilesTab()
            }

            R.id.moreMenu -> {
                fragment.prepareForNavigation()
                val activity = fragment.activityNavigator.activity
                activity.startActivity(Intent(activity, MoreActivity::class.java))
            }
        }
        return false
    }

    // Upgrade popup of the save flow (proAlertDialogHandler): leaving for the premium screen stops
    // speech; once the wait is over the save goes on.
    override fun onActivityStoppedTemporary() {
        fragment.prepareForNavigation()
    }

    /**
     * Both dialog handlers close every upgrade dialog first. This one then opens the premium
     * screen; onWaitTimeOver continues to the save-file dialog.
     */
    override fun upgradeToPro() {
        fragment.upgradeDialogShowingTask.dismissAll()
        fragment.openPremiumScreen()
    }

    override fun onWaitTimeOver() {
        fragment.upgradeDialogShowingTask.dismissAll()
        fragment.showSaveFileDialog()
    }

    // Billing connection of the home screen (case 19): once connected, the purchases already made
    // (subscriptions and one-time packs) go to the billing tasks, which verify them.
    override fun onBillingSetupFinished(result: BillingResult) {
        // A response other than OK, or a missing billing client, ends here without any query.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val tasks = fragment.iapBillingTasks
        val client = tasks.billingClient ?: return
        // Each product type is queried separately, and each asynchronous reply calls
        // onPurchasesUpdated on its own. So onPurchasesUpdated can run twice per setup, in either
        // order.
        for (type in arrayOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            client.queryPurchasesAsync(params) { queryResult, purchases ->
                tasks.onPurchasesUpdated(queryResult, purchases)
            }
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onVisibilityChanged(isOpen: Boolean) {
        // Keyboard open and close events go straight to the UI helper.
        fragment.uiHelper.onKeyboardVisibilityChanged(isOpen)
    }

    /**
     * caseId decides the cast of result: an ActivityResult for 1, 2, 4, 6 and the fallback, a
     * Boolean for 3, and a nullable Uri for 5. A mismatched type throws ClassCastException.
     */
    override fun onActivityResult(result: T) {
        when (caseId) {
            1 -> {
                val data = (result as ActivityResult).data
                // Saved files open only when the extra is present and true; a missing intent or a
                // false value does nothing. Cases 2 and 6 do the same with their own extra keys.
                if (data != null && data.hasExtra("showSavedFilesFromWebsiteRead") &&
                    data.getBooleanExtra(
                        "showSavedFilesFromWebsiteRead",
                        false
                    )
                ) {
                    fragment.fragmentNavigator.showSavedFiles()
                }
            }
            2 -> {
                val data = (result as ActivityResult).data
                if (data != null && data.hasExtra("showSavedFilesFromAudioBook") &&
                    data.getBooleanExtra(
                        "showSavedFilesFromAudioBook",
                        false
                    )
                ) {
                    fragment.fragmentNavigator.showSavedFiles()
                }
            }
            // storage permission result
            3 -> {
                val isGranted = result as Boolean
                // On denial an info dialog is shown and proceedWithPermission is not called.
                if (isGranted) {
                    fragment.proceedWithPermission()
                } else {
                    fragment.dialogHelper.showInfoDialog(fragment.getString(R.string.permission_required_msg))
                }
            }
            // textFilePickResultLauncher
            4 -> {
                val activityResult = result as ActivityResult
                with(fragment) {
                    val calledWithResult = activityResult.resultCode
                    val data = activityResult.data
                    Log.e("TTSScreenFragment", "textFilePickResultLauncher calledWIthResult : $calledWithResult, data : $data")
                    // A cancelled pick or a missing intent leaves the screen unchanged. On success
                    // the progress dialog appears before processing starts, and the result is
                    // observed with the fragment as its lifecycle owner.
                    if (calledWithResult == Activity.RESULT_OK && data != null) {
                        dialogHelper.showProgress(getString(R.string.txt_file_processing_msg))
                        // Handle the result data (selected file)
                        val fileUri = data.data
                        // processing file in viewModel making process independent of lifecycle
                        viewModel.processTXTFile(fileUri).observe(this, textFileObserver)
                    }
                }
            }
            // readPdfContract
            5 -> {
                val uri = result as Uri?
                with(fragment) {
                    // A null Uri launches nothing. Otherwise the model's current language, which
                    // may be null, is sent to the PDF reader together with the Uri, and a null
                    // pdfReaderLauncher also skips the launch.
                    uri?.let {
                        val languageModel = viewModel.text2SpeechModel.languageModel
                        val intent =
                            Intent(requireContext(), PDFReaderActivity::class.java).apply {
                                putExtra("language", languageModel as Parcelable?)
                                putExtra("pdf_uri", it)
                            }
                        pdfReaderLauncher?.launch(intent)
                    }
                }
            }
            6 -> {
                val data = (result as ActivityResult).data
                if (data != null && data.hasExtra("showSavedFilesFromPDFRead") &&
                    data.getBooleanExtra(
                        "showSavedFilesFromPDFRead",
                        false
                    )
                ) {
                    fragment.fragmentNavigator.showSavedFiles()
                }
            }
            // language chooser result
            else -> {
                // Any caseId other than 1 to 6, including 0, is handled here as a language-chooser
                // result.
                val activityResult = result as ActivityResult
                with(fragment) {
                    val screenViewModel = viewModel
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        val data = activityResult.data
                        val selectedLanguage: LanguageModel? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                data?.let { IntentUtils.getParcelableExtra(it, "language", LanguageModel::class.java) }
                            } else {
                                data?.getParcelableExtra("language")
                            }
                        selectedLanguage?.let {
                            screenViewModel.updateLanguage(it)
                        }
                    }
                    // Runs whatever the result code, so a cancelled chooser shows the model's
                    // current language again.
                    viewModel.text2SpeechModel.languageModel?.let {
                        uiHelper.showLanguage(it)
                    }
                }
            }
        }
    }
}
