/*
 * Forwards engine utterance callbacks to the owner's main-thread handler, so the resulting work
 * runs on the main looper rather than the engine's thread. Kind 0 targets the reader's
 * TtsController and builds a ReaderStringRunnable. Any other kind targets the listeners package's
 * TtsController and builds a TtsStringRunnable. Range callbacks use ReaderTaskRunnable for both
 * owners. The last argument then carries the owner kind instead of the event. Each callback only
 * constructs and posts a runnable and does nothing else.
 */
package app.pdfreader

import android.speech.tts.UtteranceProgressListener
import app.reader.listeners.TtsStringRunnable

internal class UtteranceListener : UtteranceProgressListener {
    private val kind: Int
    private val target: Any

    /**
     * kind must match target's type, because each callback casts target without a check.
     */
    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    override fun onStart(utteranceId: String) {
        val targetOnStart = target
        when (kind) {
            0 -> {
                val controller = targetOnStart as TtsController
                // The same runnable type gets 0 from onStart and 1 from onDone.
                val runnable = ReaderStringRunnable(controller, utteranceId, 0)
                controller.mainHandler.post(runnable)
            }
            else -> {
                val controller = targetOnStart as app.reader.listeners.TtsController
                val runnable = TtsStringRunnable(controller, utteranceId, 0)
                controller.mainHandler.post(runnable)
            }
        }
    }

    override fun onDone(utteranceId: String) {
        val targetOnDone = target
        when (kind) {
            0 -> {
                val controller = targetOnDone as TtsController
                val runnable = ReaderStringRunnable(controller, utteranceId, 1)
                controller.mainHandler.post(runnable)
            }
            else -> {
                val controller = targetOnDone as app.reader.listeners.TtsController
                val runnable = TtsStringRunnable(controller, utteranceId, 1)
                controller.mainHandler.post(runnable)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String) {
    }

    override fun onError(utteranceId: String, errorCode: Int) {
    }

    /**
     * start and end are the character offsets, within the utterance text, of the part about to be
     * spoken.
     */
    override fun onRangeStart(
        utteranceId: String,
        start: Int,
        end: Int,
        frame: Int
    ) {
        val targetOnRangeStart = target
        when (kind) {
            0 -> {
                val controller = targetOnRangeStart as TtsController
                // Here the final 0 or 1 tells which owner type posted the runnable, not which
                // callback it came from.
                val runnable = ReaderTaskRunnable(controller, utteranceId, start, end, 0)
                controller.mainHandler.post(runnable)
            }
            else -> {
                val controller = targetOnRangeStart as app.reader.listeners.TtsController
                val runnable = ReaderTaskRunnable(controller, utteranceId, start, end, 1)
                controller.mainHandler.post(runnable)
            }
        }
    }
}
