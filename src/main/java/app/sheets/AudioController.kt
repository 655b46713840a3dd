package app.sheets

/**
 * Receives the speed and pitch that WebsiteAudioConfigSheet's bars set (each already scaled to a
 * rate, 1.0 being normal).
 */
interface AudioController {
    fun onSpeedChanged(speed: Float)

    fun onPitchChanged(pitch: Float)
}
