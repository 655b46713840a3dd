package app.reader.listeners

import app.sheets.AudioController as SpeechSettingsListener
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

/**
 * Holds a single object whose meaning depends on [type]; each callback casts [target]
 * to the kind of object it expects. The app's roles: an owner holder (the saved audiobook list)
 * and the website reader's rate/pitch listener. The library roles are kept in src/unbuilt/lib.
 */
class MultiHolder : SpeechSettingsListener {

    /**
     * Every callback casts target to its own expected kind, so calling one on a holder of another
     * type throws ClassCastException.
     */
    val type: Int
    var target: Any? = null

    constructor(type: Int, model: Any?) {
        this.type = type
        this.target = model
    }


    /**
     * The rate is written to both the view model and the controller, and applySettings then pushes
     * it to the engine.
     */
    override fun onSpeedChanged(speechRate: Float) {
        val activity = target as WebsiteReaderActivity
        activity.viewModel.speechRate = speechRate
        activity.websiteTtsController.speechRate = speechRate
        activity.websiteTtsController.applySettings()
    }

    override fun onPitchChanged(pitch: Float) {
        val activity = target as WebsiteReaderActivity
       activity.viewModel.pitch =  pitch
        activity.websiteTtsController.pitch = pitch
        activity.websiteTtsController.applySettings()
    }
}
