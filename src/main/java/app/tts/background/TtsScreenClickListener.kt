/*
 * Single click listener for the TTS screen, where clickId chooses the action: clearing the input,
 * toggling the language and audio-controller panels, playing or stopping, opening the PDF,
 * website, audio book, text-file and language flows, the permission flow, pasting, and resetting
 * pitch, speed or volume. Every branch works on the fragment through with(fragment), using its
 * uiHelper binding, viewModel and text2SpeechTask. The play branch is the involved one: it saves
 * the text as recent, validates the input and language, counts a conversion, then hands the model
 * text to text2SpeechTask, passing only the first 3800-character part when the text is longer. Any
 * clickId above 12 falls through to the volume reset.
 */
package app.tts.background

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.TtsScreenBinding
import app.language.LanguageOptionsBinding
import app.sheets.WebsiteUrlInputBottomSheet
import app.ui.util.ViewUtils
import com.google.android.gms.internal.ads.z8_2
import com.google.android.gms.internal.ads.zt0
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity

class TtsScreenClickListener(val fragment: TtsScreenFragment, val clickId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        with(fragment) {

            when (clickId) {
                // clear input text
                0 -> {
                    // Empties the AppCompatEditText held by the input layout and hides its
                    // ImageView.
                    val inputLayout = (uiHelper.binding as TtsScreenBinding).inputLayout as z8_2
                    (inputLayout.c as AppCompatEditText).setText("")
                    val clearButton = inputLayout.b as ImageView
                    ViewUtils.hide(clearButton)
                }

                // toggle language options
                1 -> {
                    val languageLayout =
                        (uiHelper.binding as TtsScreenBinding).languageLayout as LanguageOptionsBinding
                    val optionContainer: View = languageLayout.optionContainer as LinearLayout
                    val languageHeader = languageLayout.languageHeader as TextView
                    val languageDivider = languageLayout.languageDivider as View
                    // Visibility decides the direction: a shown container is hidden and gets a
                    // down arrow, and a hidden one is shown and gets an up arrow. The arrow goes
                    // in the right drawable slot, and the 0 ids clear the other three slots.
                    if (optionContainer.visibility == View.VISIBLE) {
                        ViewUtils.hide(optionContainer)
                        ViewUtils.hide(languageDivider)
                        languageHeader.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_down_theme_color_24,
                            0
                        )
                    } else {
                        ViewUtils.show(optionContainer)
                        ViewUtils.show(languageDivider)
                        languageHeader.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_up_theme_color_24,
                            0
                        )
                    }
                }

                // play / stop
                2 -> {
                    // A speaking engine is stopped. A null tts counts as not speaking and takes
                    // the start path.
                    if (text2SpeechTask.tts?.isSpeaking == true) {
                        text2SpeechTask.tts?.stop()
                        uiHelper.setSpeaking(false)
                    } else {
                        saveRecentText()  // Save the text as recent
                        // Checks run in this order: empty input shows a toast, a cursor at the end
                        // goes to uiHelper.onCursorAtEnd, missing input text shows the toast
                        // again, and a missing language shows a dialog and logs an event. Only
                        // after all of them does speaking start. saveRecentText has already run
                        // before any check.
                        if (isInputEmpty()) {
                            val context = uiHelper.activity as Context
                            ViewUtils.showToast(
                                context,
                                context.resources.getString(R.string.no_text_to_read)
                            )
                        }
                        else {
                                if (isCursorAtEnd()) {
                                    uiHelper.onCursorAtEnd()
                                } else {
                                    if (hasInputText()) {
                                        if (viewModel.text2SpeechModel.languageModel == null) {
                                            showLanguageNotChosenDialog()
                                            // track event for debugging why this happens
                                            val bundle = Bundle()
                                            bundle.putString("languageNotSet", "methodCalled")
                                            viewModel.analytics().logEvent("language_not_set", bundle)
                                        } else {
                                            // The conversion is counted and the input layout shown
                                            // before the task sees the text, so both still happen
                                            // if model.text turns out empty below.
                                            viewModel.countConversion()
                                            ViewUtils.show(
                                                (uiHelper.binding as TtsScreenBinding).linearLayoutInput as LinearLayout
                                            )

                                            // Speak the text and pass values to it for each speak
                                            val model = viewModel.text2SpeechModel
                                            // with is inline, so the return in the empty-text
                                            // branch leaves onClick itself and setSpeaking(true)
                                            // is skipped.
                                            with(text2SpeechTask) {
                                                val newText = model.text
                                                // pendingText keeps the full text even when only its
                                                // first part is spoken below; model carries the
                                                // settings used for each speak call.
                                                pendingText = newText
                                                this.model = model
                                                if (newText.length > 0) {
                                                    // Every text starts at part 0; onRangeStart's offset counts from it.
                                                    partIndex = 0
                                                    if (pendingText.length > 3800) {

                                                        // Split the text into 3800-character parts
                                                        val fullText = pendingText
                                                        val parts = ArrayList<String>()
                                                        val length = fullText.length
                                                        var lastStart = 0
                                                        var startIndex = 0
                                                        // Example: 9000 characters give the parts 0–3800 and
                                                        // 3800–7600. The loop stops at 7600 because 7600 >
                                                        // 9000 − 3800 = 5200, and 7600–9000 (1400
                                                        // characters) becomes a third part. At exactly 7600
                                                        // characters, the remainder start equals the length
                                                        // and no extra part is added.
                                                        while (startIndex <= length - 3800) {
                                                            val endIndex =
                                                                startIndex + 3800
                                                            val part =
                                                                fullText.substring(
                                                                    startIndex,
                                                                    endIndex
                                                                ) // Extract the part
                                                            parts.add(part)  // Add the part to the list
                                                            lastStart = startIndex
                                                            startIndex = endIndex
                                                        }
                                                        // The loop runs at least once because the text is
                                                        // longer than 3800 characters, so lastStart + 3800
                                                        // equals the index where the loop stopped.
                                                        val remainderStart = lastStart + 3800
                                                        if (remainderStart < length) {
                                                            val remainingPart =
                                                                fullText.substring(
                                                                    remainderStart,
                                                                    length
                                                                )
                                                            parts.add(
                                                                remainingPart
                                                            )  // Add the remaining part
                                                        }
                                                        // Only parts[0] is spoken here; the parts list stays
                                                        // local to this click.
                                                        val firstPart =
                                                            parts[partIndex]
                                                        speakOut(
                                                            firstPart,
                                                            model
                                                        )
                                                    } else {
                                                        // Text is at most 3800 characters, speak it as a whole
                                                        speakOut(pendingText, model)
                                                    }
                                                } else {
                                                    // Reached only when hasInputText passed but
                                                    // model.text is empty. The current thread's stack is
                                                    // logged line by line under the StackTracer tag
                                                    // before the toast.
                                                    val stackTrace =
                                                        Thread.currentThread().stackTrace
                                                    val output =
                                                        StringBuilder("------------------------------------------------\n")
                                                    for (aStackTrace in stackTrace) {
                                                        output.append(aStackTrace.toString())
                                                        output.append("\n")
                                                    }
                                                    Log.i("StackTracer", output.toString())
                                                    // This toast uses the task's own context, not the
                                                    // activity that the earlier toasts use.
                                                    val taskContext = this.context
                                                    ViewUtils.showToast(
                                                        taskContext,
                                                        taskContext.getString(R.string.no_text_to_read)
                                                    )
                                                    return
                                                }
                                            }
                                            // Reached only after speakOut was called, so the
                                            // speaking state is shown only once text has been
                                            // passed to the engine.
                                            uiHelper.setSpeaking(true)
                                        }
                                    } else {
                                        val context = uiHelper.activity as Context
                                        ViewUtils.showToast(
                                            context,
                                            context.resources.getString(R.string.no_text_to_read)
                                        )
                                    }
                                }
                            }

                        }
                    }
                    3 -> {
                        // Logs a tap event, then hands the PDF flow to the warning dialog built
                        // around this fragment.
                        val bundle = Bundle()
                        bundle.putBoolean("readPdfTapped", true)
                        viewModel.analytics().logEvent("read_pdf_tap", bundle)
                        dialogHelper.showPdfWarning(TtsDialog(this, 2))
                    }
                    4 -> {
                        val bundle = Bundle()
                        bundle.putBoolean("readWebsiteTapped", true)
                        viewModel.analytics().logEvent("read_website_tap", bundle)
                        // The screen is prepared for navigation before the bottom sheet opens, and
                        // the sheet receives the fragment's callback before show is called.
                        prepareForNavigation()
                        val callback = websiteUrlCallback
                        val sheet = WebsiteUrlInputBottomSheet()
                        sheet.callback = callback
                        sheet.show(childFragmentManager, "WebsiteUrlInputBottomSheet")
                    }
                    5 -> {
                        prepareForNavigation()
                        openAudioBook()
                    }
                    6 -> {
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to
                        // openable plain-text documents.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "text/plain"
                        }
                        textFilePickLauncher.launch(intent)
                    }
                    7 -> {
                        // The request_code extra goes to LanguageChooseActivity. The launcher is
                        // nullable, so nothing opens when it is not set.
                        val intent = Intent(activity, LanguageChooseActivity::class.java).apply {
                            putExtra("request_code", 3)
                        }
                        languageChooseLauncher?.launch(intent)
                    }

                    8 -> {
                        proceedWithPermission()
                    }
                    // paste, then clipboard state
                    9 -> {
                        // Clipboard state is read after pasting, so the paste button and the
                        // preview show the clipboard as it is after the paste.
                        pasteClipboardText()
                        val isBoardText = viewModel.clipboardTasks.hasClipboardText()
                        val boardText = viewModel.clipboardTasks.readClipboardText()
                        uiHelper.setPasteEnabled(isBoardText)
                        uiHelper.showClipboardText(boardText)
                    }
                    // toggle audio controller options
                    10 -> {
                        // Same toggle as the language panel, applied to the audio controller's
                        // options and divider.
                        val controller = (uiHelper.binding as TtsScreenBinding).audioControllerLayout as zt0
                        val options: View = controller.c as ConstraintLayout
                        val header = controller.b as TextView
                        val divider = controller.d as View
                        if (options.visibility == View.VISIBLE) {
                            ViewUtils.hide(options)
                            ViewUtils.hide(divider)
                            header.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.arrow_down_theme_color_24,
                                0
                            )
                        } else {
                            ViewUtils.show(options)
                            ViewUtils.show(divider)
                            header.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.arrow_up_theme_color_24,
                                0
                            )
                        }
                    }
                    // reset pitch
                    11 -> {
                        // Pitch 1f is reset in three places: the model, the task field and the
                        // live engine if one exists. The seek bar is set to 50 with a 50% label,
                        // so pitch 1.0 shows as 50 on the bar.
                        viewModel.text2SpeechModel.pitch = 1f
                        val task = text2SpeechTask
                        task.pitch = 1f
                        task.tts?.setPitch(1f)
                        val controller = (uiHelper.binding as TtsScreenBinding).audioControllerLayout as zt0
                        (controller.f as SeekBar).progress = 50
                        (controller.g as TextView).text = "50%"
                    }
                    // reset speed
                    12 -> {
                        // Speed is reset the same way: the model, the task's speechRate and the
                        // engine go to 1f, and the seek bar and label go to 50.
                        viewModel.text2SpeechModel.speed = 1f
                        val task = text2SpeechTask
                        task.speechRate = 1f
                        task.tts?.setSpeechRate(1f)
                        val controller = (uiHelper.binding as TtsScreenBinding).audioControllerLayout as zt0
                        (controller.i as SeekBar).progress = 50
                        (controller.j as TextView).text = "50%"
                    }
                    // reset volume
                    else -> {
                        // The model stores volume as the fraction 0.5f, while the task's setVolume
                        // and the seek bar take 50 for the same level.
                        viewModel.text2SpeechModel.volume = 0.5f
                        text2SpeechTask.setVolume(50)
                        val controller = (uiHelper.binding as TtsScreenBinding).audioControllerLayout as zt0
                        (controller.l as SeekBar).progress = 50
                        (controller.m as TextView).text = "50%"
                    }
                }
            }
        }
    }
