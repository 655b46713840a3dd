package audiomerge

/** Told the result of an AudioMerger run. */
interface MergeListener {
    fun onSuccess(aacPath: String)

    fun onFailure()
}
