/*
 * Reports save progress and results to the owner's save listener, taking the context, file and
 * counters it needs from that owner.
 */
package app.tts

import com.velvirel.text2speech.R

/**
 * Short steps run against a [Text2SpeechTask]'s save listener and counters.
 */
class SavedFileCoroutine(private val owner: Text2SpeechTask) {

    fun showProcessing() {
        val listener = owner.fileSaveListener
        if (listener != null) {
            listener.onProcessing(owner.context.getString(R.string.processing_saved_file_msg))
        }
    }

    /**
     * Does nothing unless both the saved file and the listener are set.
     */
    fun notifySaved() {
        val file = owner.savedFile
        if (file != null) {
            val listener = owner.fileSaveListener
            if (listener != null) {
                listener.onFileSaved(file)
            }
        }
    }

    /**
     * The count goes up and the page task is cancelled before the listener is told about the saved
     * file.
     */
    fun advanceOnMain() {
        owner.pendingCount++
        if (owner.pageTask != null) {
            owner.pageTask!!.cancel()
        }
        notifySaved()
    }
}
