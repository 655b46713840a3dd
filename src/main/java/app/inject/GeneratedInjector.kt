package app.inject

import com.velvirel.text2speech.common.TextToSpeechApp

/** Injector of the Application, called once from TextToSpeechApp.onCreate. */
interface GeneratedInjector {
    fun injectTextToSpeechApp(app: TextToSpeechApp)
}
