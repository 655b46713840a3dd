/*
 * Rebuilds the TTS screen's default language from the stored "default_language_locale" preference,
 * with "en_US" used when none is stored. The `when` has only an `else` branch, so every kind runs
 * it. The branch scans the engine's available locales for one whose string matches the preference
 * and gathers that locale's voices into a LanguageModel. It then hands the model to the view model
 * and the UI helper, or logs an analytics event when no locale matched.
 */
package app.coroutines

import android.os.Bundle
import android.util.Log
import app.tts.background.TtsScreenFragment
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel

class LanguageUpdateTask(private val kind: Int, private val payload: Any?) {
    suspend fun run(argument: Any?): Any {
        // Counts only the voices of the matched locale, so the third such voice is labelled "Voice
        // 3" whatever its position in the engine's full voice list.
        var voiceNumber = 1
        when (kind) {
            // Reports whether the store state has been initialized.
            else -> {
                val fragment = payload as TtsScreenFragment
                val defaultLanguageLocale = fragment.viewModel.settingsCacheTask.prefs
                    .getString("default_language_locale", "en_US") ?: "en_US"
                val viewModel = fragment.viewModel
                val storedLanguageLocale = viewModel.settingsCacheTask.prefs
                    .getString("default_language_locale", "en_US") ?: "en_US"
                // This is the stored voice name for the locale and may be null, in which case no
                // voice is preselected.
                val voiceName = viewModel.settingsCacheTask.getVoice(storedLanguageLocale)
                val textToSpeech = fragment.text2SpeechTask.tts
                val availableLanguages = textToSpeech?.availableLanguages
                Log.e("Text2SpeechTask", "getLanguageModelByCode: modelCode : $defaultLanguageLocale")
                var defaultLanguageModel: LanguageModel? = null
                if (availableLanguages != null && availableLanguages.isNotEmpty()) {
                    for (locale in availableLanguages) {
                        val localeCode = locale.toString()
                        // Matching uses Locale.toString, so Locale("en", "US") gives "en_US",
                        // while a language-only locale gives "en" and does not match.
                        if (localeCode == defaultLanguageLocale) {
                            val voices = textToSpeech?.voices
                            val voiceModels = ArrayList<VoiceModel>()
                            var selectedVoice: VoiceModel? = null
                            if (voices != null && voices.isNotEmpty()) {
                                for (voice in voices) {
                                    // Locale equality is exact, so a voice tagged only "en" is not
                                    // listed under "en_US".
                                    if (voice.locale == locale) {
                                        val voiceModel = VoiceModel(
                                            "Voice $voiceNumber",
                                            isInternetRequired = voice.isNetworkConnectionRequired,
                                            voice = voice
                                        )
                                        voiceModels.add(voiceModel)
                                        voiceNumber++
                                        if (voiceName != null && voiceName == voice.name) {
                                            // If several voices share the stored name, the last
                                            // one in the engine's order is kept.
                                            selectedVoice = voiceModel
                                        }
                                    }
                                }
                            }
                            defaultLanguageModel = LanguageModel(
                                locale.displayLanguage,
                                locale.language,
                                locale.displayCountry,
                                locale.country,
                                locale,
                                voiceModels,
                                selectedVoice
                            )
                            // Stops at the first matching locale, so the log below runs only for
                            // the locales checked before it.
                            break
                        }
                        Log.e("Text2SpeechTask", "getLanguageModelByCode: language : $localeCode")
                    }
                }
                Log.e(
                    "TTSScreenFragment",
                    "updateSelectedLanguage: defaultLanguageLocale : $defaultLanguageLocale, voiceName : $voiceName, defaultLanguageModel : $defaultLanguageModel"
                )
                // The model stays null when the engine is absent, lists no languages, or offers no
                // matching locale.
                if (defaultLanguageModel == null) {
                    val issueViewModel = fragment.viewModel
                    val bundle = Bundle()
                    bundle.putString("defaultLanguage", defaultLanguageLocale)
                    bundle.putString("defaultVoice", voiceName)
                    bundle.putString("defaultLanguageKey", "default_language_locale")
                    bundle.putString("constDefaultLanguageLocale", "en_US")
                    // The bundle records the missing locale and voice so the failed lookup can be
                    // seen in analytics.
                    issueViewModel.analytics.logEvent("default_language_issue", bundle)
                } else {
                    fragment.viewModel.updateLanguageModel(defaultLanguageModel)
                }
                Log.e(
                    "TTSScreenFragment",
                    "updateSelectedLanguage: defaultLanguageLocale : $defaultLanguageLocale, defaultLanguageModel : $defaultLanguageModel"
                )
                if (defaultLanguageModel != null) {
                    // The UI is refreshed only when a model was found, so the language shown
                    // earlier stays on screen otherwise.
                    fragment.uiHelper.showLanguage(defaultLanguageModel)
                }
                // Returns Unit whether or not a language was found, so callers cannot tell the two
                // outcomes apart.
                return Unit
            }
        }
    }
}
