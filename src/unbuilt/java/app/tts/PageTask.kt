package app.tts

/** The page-reading job waiting for the engine (Text2SpeechTask.pageTask). */
interface PageTask {
    fun onSuccess()

    fun onFailure()

    fun cancel()
}
