package app.audiobook.ui

import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/** Activity injector of AudioBookActivity (implemented by AppComponent). */
interface AudioBookComponent {
    fun injectAudioBookActivity(activity: AudioBookActivity)
}
