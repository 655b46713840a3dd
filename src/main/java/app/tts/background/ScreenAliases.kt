package app.tts.background

/** The home TTS fragment under the spelling some listeners use. */
typealias TTSScreenFragment = TtsScreenFragment

/** A dialog button action: run on click, then the dialog is dismissed (ClickHandler kind 7). */
typealias DismissAction = () -> Unit
