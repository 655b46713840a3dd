/*
 * Handles every button on the audio-book screen through one click listener whose action number
 * picks the behaviour. The actions cover adding, deleting and paging through pages, starting or
 * stopping speech, resetting a voice setting, saving, choosing a language, showing file options
 * and closing. Each action reads shared state through the activity: the page adapter in
 * uiUpdateTask.store, the binding in uiUpdateTask.holder, the view model and text2SpeechTask.
 * Saving passes through a free-user size limit and an upgrade check before the save dialog opens.
 */
package app.audiobook.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.sheets.AudioBookFileOptionSheet
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import android.content.Context as UiContext
import databinding.ActivityAudioBookBinding
import androidx.core.content.ContextCompat as PermissionHelper
import app.savedaudio.DispatchingClickListener
import app.tasks.MultiModeAdapter
import app.tts.PagedSpeechListener
import app.tts.background.ClickHandler
import app.ui.util.ViewUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity
import java.util.HashMap
import java.util.UUID

/**
 * Action numbers 0 to 8 are matched explicitly. Any other value moves to the previous page.
 */
class ClickActionHandler(
    val activity: AudioBookActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val uiUpdateTask = activity.uiUpdateTask
                val b = uiUpdateTask.holder as ActivityAudioBookBinding
                val adapter = uiUpdateTask.store as MultiModeAdapter
                // The new page's id is the list size before insertion. With 3 pages it gets id 3
                // and lands at index 3, which the pager then shows.
                adapter.data.add(
                    AudioBookPage(adapter.data.size, ""),
                )
                adapter.notifyItemInserted(adapter.data.size - 1)
                b.viewPager.currentItem = adapter.data.size - 1
                uiUpdateTask.updatePageCounter()
            }

            1 -> {
                val model = activity.viewModel
                val bundle = Bundle()
                bundle.putBoolean("audioBookSaveButtonTapped", true)
                FirebaseAnalytics.getInstance(model.app).logEvent("audio_book_save_button_tap", bundle)
                // Saving requires some page text. Otherwise only a toast is shown.
                if (activity.uiUpdateTask.hasPageText()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (PermissionHelper.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            Log.e("AudioBookActivity", "NOTIFICATION PERMISSION_GRANTED")
                        } else {
                            Log.e("AudioBookActivity", "NOTIFICATION NO_PERMISSION")
                            // The permission request does not block. Saving continues below
                            // whether or not the user grants it.
                            activity.storagePermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                    val modelVm = activity.viewModel
                    if (!modelVm.isPremiumUser()) {
                        // A PDF source (lastPage 2) is measured by its page count. Other text
                        // counts as total characters divided by 3800, rounded down. For example,
                        // 11399 characters count as 2 and pass, while 11400 count as 3 and open
                        // the upgrade dialog.
                        val pagesWithWords = if (modelVm.lastPage == 2) {
                            modelVm.totalPages
                        } else {
                            modelVm.pages.sumOf { pg -> pg.text.length } / 3800
                        }
                        if (pagesWithWords > 2) {
                            activity.viewModel.logProDialogMoveTo("text_size_is_larger")
                            val dialogHelper = activity.dialogHelper
                            val upgradeAction = AudioBookAction(activity, 1)
                            val host = dialogHelper.context as UiContext
                            val builder = DialogBuilder(host, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
                            val inflater = host.getSystemService("layout_inflater") as LayoutInflater
                            val dialogView = inflater.inflate(R.layout.upgrade_to_pro_popup_dialog_for_audio_book, null, false)
                            val noThanksButton: View = dialogView.findViewById<TextView>(R.id.no_thanks_button)
                            val upgradeButton: View = dialogView.findViewById<TextView>(R.id.upgrade_to_premium_button)
                            builder.setView(dialogView)
                            val dialog = builder.create()
                            // The dialog is passed to both listeners so either button can act on
                            // it.
                            noThanksButton.setOnClickListener(DispatchingClickListener(11, dialog))
                            upgradeButton.setOnClickListener(ClickHandler(6, upgradeAction, dialog))
                            dialog.show()
                            // Returning here keeps the save dialog from also opening behind the
                            // upgrade popup.
                            return
                        }
                    }
                    val adTask = activity.viewModel.adStrategyTrackingTask
                    // Premium users always reach the save dialog here. Free users within the size
                    // limit may instead get the upgrade popup with a waiting time from the ad
                    // strategy.
                    if (adTask.shouldShowUpgradeDialog() && !activity.viewModel.isPremiumUser()) {
                        val showAdOnAudioPageClick = activity.viewModel.adStrategyTrackingTask.getWaitingTimeForFreeUser()
                        activity.viewModel.logProDialogMoveTo("used_tts_more_than_2_time")
                        activity.upgradeDialogShowingTask.showUpgradePopup(
                            activity.onPageChangeListener,
                            showAdOnAudioPageClick,
                            0,
                        )
                    } else {
                        activity.showFileSaveDialog()
                    }
                } else {
                    val host = activity.uiUpdateTask.context as AudioBookActivity
                    val msg = host.resources.getString(R.string.no_text_to_save)
                    ViewUtils.showToast(host, msg)
                }
            }

            2 -> {
                Intent(activity, LanguageChooseActivity::class.java).also {
                    it.putExtra("request_code", 3)
                    activity.permissionLauncher.launch(it)
                }
            }

            3 -> {
                val ui = activity.uiUpdateTask
                if (ui.hasPageText()) {
                    val engine = activity.text2SpeechTask.tts
                    // The button toggles: while the engine is speaking, a tap stops it and
                    // restores the speak icon.
                    if (engine != null && engine.isSpeaking) {
                        activity.text2SpeechTask.tts?.stop()
                        (activity.uiUpdateTask.holder as ActivityAudioBookBinding).playFab.setImageResource(R.drawable.speak)
                    } else {
                        ViewUtils.show2((ui.holder as ActivityAudioBookBinding).loadingOverlayView.delegate as LinearLayout)
                        val adapter = ui.store as MultiModeAdapter
                        val pages = adapter.data

                        val model = activity.viewModel
                        // The adapter's own list is assigned to the model, so the model and
                        // adapter share the same page objects.
                        model.pages = pages as MutableList<AudioBookPage>
                        // Every page is switched to the language currently chosen in the speech
                        // model before reading, and a PDF page gets its text even if its card was
                        // never shown.
                        pages.forEach { page ->
                            page.languageModel = model.speechModel.languageModel
                            activity.audioBookService?.extractPageText(page)
                        }
                        val task = activity.text2SpeechTask
                        val speechListener = activity.onSpeakListener
                        val tts = task.tts
                        // The index is clamped up to 0. An index at or past the page count leaves
                        // the engine silent.
                        if (task.currentPageIndex < 0) task.currentPageIndex = 0
                        if (task.currentPageIndex < pages.size) {
                            task.currentPage = pages[task.currentPageIndex]
                            if (task.currentPage != null) {
                                task.totalPages = pages.size
                                val pageText = task.currentPage!!.text
                                val lang = task.currentPage!!.languageModel
                                if (lang != null) {
                                    task.applyLanguage(lang.languageCode, lang)
                                    task.applySpeechSettings()
                                    val params = HashMap<String, String>()
                                    // Each start gets a fresh utterance id, stored on the task and
                                    // passed to the engine. The progress listener receives the
                                    // same params.
                                    val uid = UUID.randomUUID().toString()
                                    task.activeUtteranceId = uid
                                    params["utteranceId"] = uid
                                    tts?.setOnUtteranceProgressListener(
                                        PagedSpeechListener(task, speechListener, params, pages),
                                    )
                                    // QUEUE_FLUSH drops anything still queued, so playback always
                                    // restarts from the current page.
                                    tts?.speak(pageText, TextToSpeech.QUEUE_FLUSH, params)
                                }
                            }
                        }
                    }
                } else {
                    val host = activity.uiUpdateTask.context as AudioBookActivity
                    val msg = host.resources.getString(R.string.no_text_to_read)
                    ViewUtils.showToast(host, msg)
                }
            }

            4 -> {
                val ui = activity.uiUpdateTask
                val adapter = ui.store as MultiModeAdapter
                // At least one page must remain, so deletion is offered only when two or more
                // pages exist. The confirm dialog runs AudioBookAction with code 0.
                if (adapter.data.size > 1) {
                    val del = AudioBookAction(activity, 0)
                    activity.dialogHelper.showConfirmDialog(
                        activity.getString(R.string.audio_page_delete_warning),
                        del,
                    )
                } else {
                    val msg = activity.getString(R.string.audio_book_single_page_delete_error_warning)
                    ViewUtils.showToast(activity, msg)
                }
            }

            5 -> {
                val ui = activity.uiUpdateTask
                val b = ui.holder as ActivityAudioBookBinding
                val cur = b.viewPager.currentItem
                val adapter = ui.store as MultiModeAdapter
                val pageItem = adapter.data[cur]
                val model = activity.viewModel
                val sm = model.speechModel
                // Only the selected tab's setting is reset: 1 pitch, 2 speed, 3 volume. Each goes
                // to its midpoint, with progress 50 pairing with a value of 1f for pitch and speed
                // and 50 for volume. Any other tab changes nothing.
                when (model.selectedTab) {
                    1 -> {
                        pageItem.pitch = 1f; pageItem.pitchProgressOnUI = 50
                        sm.pitch = 1f; model.tab1Value = 50
                    }

                    2 -> {
                        pageItem.speed = 1f; pageItem.speedProgressOnUI = 50
                        sm.speed = 1f; model.tab2Value = 50
                    }

                    3 -> {
                        pageItem.volume = 50; pageItem.volumeProgressOnUI = 50
                        sm.volume = 50f; model.tab3Value = 50
                    }
                }
                // The engine and the progress bar are updated after the model, so the bar shows
                // the tab value just set.
                when (activity.viewModel.selectedTab) {
                    1 -> {
                        activity.text2SpeechTask.pitch = 1f
                        activity.text2SpeechTask.tts?.setPitch(1f)
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab1Value)
                    }

                    2 -> {
                        activity.text2SpeechTask.speechRate = 1f
                        activity.text2SpeechTask.tts?.setSpeechRate(1f)
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab2Value)
                    }

                    3 -> {
                        activity.text2SpeechTask.setVolume(50)
                        activity.uiUpdateTask.setProgress(activity.viewModel.tab3Value)
                    }
                }
            }

            6 -> activity.finish()
            7 -> {
                val opts = AudioBookFileOptionSheet()
                // The sheet gets the activity's restartLauncher as its options handler.
                opts.optionsMenu = activity.restartLauncher
                opts.setArguments(Bundle())
                opts.show(activity.supportFragmentManager, "AudioBokFileOptionBottomSheet")
            }
            8 -> {
                activity.uiUpdateTask.nextPage()
                // The speech index is synced after nextPage, so it follows the pager's new
                // position.
                activity.text2SpeechTask.setCurrentPageIndex(activity.viewBinding.viewPager.currentItem)
            }
            else -> {
                val ui = activity.uiUpdateTask
                val b = ui.holder as ActivityAudioBookBinding
                val cur = b.viewPager.currentItem
                val total = (ui.store as MultiModeAdapter).data.size
                val prev = cur - 1
                if (prev >= 0) {
                    b.viewPager.currentItem = prev
                    // The old zero-based index equals the new one-based position. Moving back from
                    // index 2 of 5 shows 2/5. At index 0 the pager stays put, but the speech index
                    // is still resynced.
                    b.pagePositionText.text = "$cur/$total"
                }
                activity.text2SpeechTask.setCurrentPageIndex(activity.viewBinding.viewPager.currentItem)
            }
        }
    }
}
