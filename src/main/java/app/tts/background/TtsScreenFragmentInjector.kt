/*
 * Another name for Text2SpeechComponent; both names denote one interface.
 */
package app.tts.background

typealias TtsScreenFragmentInjector = app.tts.background.Text2SpeechComponent
