/*
 * One init listener serves three owners, chosen by kind. Kind 0 casts target to the reader's
 * TtsController, 1 to Text2SpeechTask, and any other value to the listeners package's
 * TtsController. The target must match its kind, or the cast throws.
 */
package app.pdfreader

import android.speech.tts.TextToSpeech
import app.tts.SynthesisListener
import app.tts.Text2SpeechTask

internal class TtsInitListener(private val kind: Int, private val target: Any) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        when (kind) {
            0 -> {
                val controller = target as TtsController
                if (status == TextToSpeech.SUCCESS) {
                    controller.ready = true
                    // Settings are applied again because the constructor's applySettings ran
                    // before the engine reported success.
                    controller.applySettings()
                    // Runs the lifecycleOwner callback on the main looper, whichever thread
                    // delivers onInit.
                    controller.mainHandler.post { controller.lifecycleOwner() }
                }
            }
            1 -> {
                val task = target as Text2SpeechTask
                val tts = task.tts
                if (status == TextToSpeech.SUCCESS) {
                    // Only the Google engine is accepted.
                    if (tts?.getDefaultEngine() != "com.google.android.tts") {
                        val callback = task.pageTask
                        // With no pageTask set, a failure is not reported to anyone.
                        if (callback != null) {
                            callback.onFailure()
                        }
                    } else {
                        // The progress listener is attached only when the engine check passes.
                        tts?.setOnUtteranceProgressListener(SynthesisListener(task, 1))
                        val callback = task.pageTask
                        if (callback != null) {
                            callback.onSuccess()
                        }
                    }
                } else {
                    val callback = task.pageTask
                    if (callback != null) {
                        callback.onFailure()
                    }
                }
            }
            else -> {
                // Other kinds only record readiness; a failed init leaves ready unchanged.
                val controller = target as app.reader.listeners.TtsController
                if (status == TextToSpeech.SUCCESS) {
                    controller.ready = true
                }
            }
        }
    }
}
