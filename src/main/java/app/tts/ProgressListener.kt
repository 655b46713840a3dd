package app.tts

/** Told how many of the files of one gallery save are copied so far (AudioGallerySaver). */
interface ProgressListener {
    fun onProgress(total: Int, saved: Int, path: String)
}
