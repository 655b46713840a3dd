/*
 * Runnable that switches on kind: kind 5 passes the string and progress listener to the saver's
 * public-storage audio save, and other kinds do nothing.
 */
package app.tasks

import app.tts.AudioGallerySaver
import app.tts.ProgressListener

class DeferredTask(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                (firstArg as AudioGallerySaver).saveAudioFilesToPublicStorage(secondArg as String, thirdArg as ProgressListener)
            }

        }
    }
}
