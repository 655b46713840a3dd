package tasks

/**
 * What an engine language fetch (app.tts.LanguageLoader) reports to its screen: the engine failed
 * to start, too few languages are installed (with their count), or the sorted language list.
 */
interface LanguageCallback {
    fun onTtsInitFailed()

    fun onAllLanguageFetchFailure(errorCode: Int)

    fun onItemsLoaded(list: ArrayList<*>)
}
