/*
 * When the text-to-speech engine reports its start-up, builds the list of languages it offers and
 * hands it to a callback. Each available locale becomes one LanguageModel carrying the voices for
 * that locale, numbered in the order the engine lists them. The model also records which voice is
 * selected, from the saved voice preference, and whether the locale matches the stored default
 * locale. The list is sorted and logged, then delivered through onItemsLoaded. A failed start goes
 * to onTtsInitFailed instead.
 */
package app.tts

import android.speech.tts.TextToSpeech
import android.util.Log
import com.google.android.gms.internal.ads.LanguageFetchTask
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.VoiceModel
import app.settings.AppPreferences
import app.audiobook.SortingFunction
import java.util.ArrayList
import tasks.LanguageCallback

/** Loads the list of available languages from an initialized TTS engine. */
class LanguageLoader(
    private val ttsHolder: LanguageFetchTask,
    private val listener: LanguageCallback
) : TextToSpeech.OnInitListener {

    /**
     * Called once the engine has finished starting, with the status of that start.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val prefs = ttsHolder.preferences as AppPreferences
            val languages: ArrayList<LanguageModel> = ArrayList()
            // With a null engine nothing more runs, so the listener gets neither a language list
            // nor a failure callback.
            val tts = ttsHolder.textToSpeech as TextToSpeech?
            if (tts != null) {
                val localeSet = tts.availableLanguages
                val engineName: String? = tts.defaultEngine
                Log.e(
                    "LanguageFetchTask",
                    "fetchLanguageAndNotifyListener: languageSize : " +
                        localeSet.size +
                        " maximum supported : 63"
                )
                // The count is reported when allLanguages is set and there are fewer than 63 locales.
                // Otherwise it is reported only for 30 or fewer locales or a non-Google engine.
                // With allLanguages false, the Google engine and 40 locales, no count is sent.
                if (ttsHolder.allLanguages && (localeSet.size < 63)) {
                    listener.onAllLanguageFetchFailure(localeSet.size)
                } else if ((localeSet.size <= 30) || "com.google.android.tts" != engineName) {
                    listener.onAllLanguageFetchFailure(localeSet.size)
                }
                // The full voice set is read once and then scanned again for every locale, so the
                // work grows with locales times voices.
                val voices = tts.voices
                for (locale in localeSet) {
                    val language = locale.displayLanguage
                    val language3 = locale.language
                    val country = locale.displayCountry
                    val country3 = locale.country
                    val voiceModels: MutableList<VoiceModel> = ArrayList()
                    // Numbering starts again at 1 for each locale, so the first matching voice of
                    // every locale gets count 1 and its title depends on where it falls in the
                    // engine's voice order.
                    var voiceCount = 1
                    for (voice in voices) {
                        if (voice.locale == locale) {
                            val voiceTitle: String =
                                VoiceLabels.format(voiceCount, "Voice ")
                            val requiresConnectivity = voice.isNetworkConnectionRequired
                            // The stored preference, keyed by the locale string such as "en_US",
                            // is compared with the generated title, not with the engine's voice
                            // name.
                            val isSelected = voiceTitle == prefs.getVoice(locale.toString())
                            voiceModels.add(
                                VoiceModel(
                                    voiceTitle,
                                    isSelected,
                                    false,
                                    requiresConnectivity,
                                    voice
                                )
                            )
                            voiceCount++
                        }
                    }
                    val localeString = locale.toString()
                    // This is read again for each locale; a missing key or a null value falls back
                    // to "en_US".
                    val defaultLocale =
                        prefs.prefs.getString(
                            "default_language_locale",
                            "en_US"
                        ) ?: "en_US"
                    // The match uses Locale.toString, so a stored "en_US" marks only the locale
                    // with language en and country US as default.
                    val isDefault = localeString == defaultLocale
                    languages.add(
                        LanguageModel(
                            language,
                            language3,
                            country,
                            country3,
                            locale,
                            voiceModels,
                            null,
                            isDefault
                        )
                    )
                }
                val sortFunction: SortingFunction = SortingFunction(3)
                // The list is sorted in place before logging and delivery, so the log and the
                // listener both see the sorted order.
                languages.sortWith { first, second -> sortFunction.invoke(first, second) as Int }
                for (model in languages) {
                    Log.e(
                        "LanguageFetchTask",
                        "language : name : " +
                            model.languageTitle +
                            " country : " +
                            model.getCountryNameString()
                    )
                }
                // Called once per successful start, after every locale has been added and the list
                // sorted.
                listener.onItemsLoaded(languages)
            }
        } else {
            // Any status other than SUCCESS ends here, and no language list is built.
            listener.onTtsInitFailed()
        }
    }
}
