package app.tts

/** The page-reading job waiting for the engine (Text2SpeechTask.pageTask). */
interface PageTask {
    fun onSuccess()

    fun onFailure()

    fun cancel()

    /** Synthesis of the page has begun (SynthesisListener, mode 1). */
    fun notifyStarted()
}
