package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.util.Locale;

/** Checks of the device engine's voice data, and the failure report of device read-aloud. */
public final class TtsUtils {
    /** Language tag whose voice data was last found missing. */
    public static volatile String missingLanguageTag;

    private TtsUtils() {
    }

    public static boolean isVoiceInstalled(Context context, Voice voice) {
        return voice.getFeatures() == null
                || !voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED);
    }

    public static boolean isVoiceDataMissing(TextToSpeech tts, Locale locale) {
        return tts != null && tts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA;
    }

    public static void reportFailure(String what, String engine, String language, String voiceName, String status) {
        Log.e("TtsUtils", what + " failed: engine=" + engine + " language=" + language
                + " voice=" + voiceName + " status=" + status);
    }
}
