/*
 * Checks whether speech synthesis supports a locale's language by looking up its lowercased
 * language code in a fixed set of codes, held by a single shared instance.
 */
package com.velvirel.text2speech.models;

import java.util.Locale;

import kotlin.collections.SetsKt;

public final class GeminiTtsLanguageSupport {
    @org.jetbrains.annotations.NotNull()
    private static final java.util.Set<java.lang.String> supportedLanguageCodes = SetsKt.setOf(new String[]{"ace", "el", "ne", "af", "gn", "fuv",
            "ak", "gu", "az", "am", "ht", "nso", "hy", "mn", "uz", "as", "ha", "nb", "awa", "he", "hi", "hu", "nn",
            "bn", "is", "ny", "ban", "bjn", "ig", "oc", "ba", "ilo", "pag", "eu", "id", "pl", "be", "fa", "pt", "bem",
            "it", "pa", "bho", "ja", "ro", "bs", "jv", "ru", "bug", "kab", "sat", "bg", "kam", "sr", "my", "kn", "sd",
            "yue", "ks", "si", "ca", "kk", "sk", "ceb", "km", "sl", "ckb", "ki", "so", "hne", "rw", "zh", "kg", "ps",
            "st", "crh", "ko", "es", "hr", "ky", "ar", "cs", "lo", "ltg", "da", "ln", "lv", "nl", "dyu", "ms", "dz",
            "lt", "sw", "lb", "ss", "arz", "mk", "sv", "en", "mag", "tg", "et", "mai", "ta", "fil", "ml", "te", "fi",
            "mt", "th", "fr", "mni", "ti", "gl", "mr", "sq", "lg", "min", "tr", "ka", "lus", "ug", "de", "vi", "tl",
            "no", "iw", "in"});
    @org.jetbrains.annotations.NotNull()
    public static final com.velvirel.text2speech.models.GeminiTtsLanguageSupport INSTANCE = new GeminiTtsLanguageSupport();
    
    private GeminiTtsLanguageSupport() {
        super();
    }
    
    public final boolean isSupported(@org.jetbrains.annotations.NotNull()
    java.util.Locale locale) {
        // Only the language part counts: zh_TW and zh_CN both match "zh", while a locale with an
        // empty language yields "" and returns false. Lowercasing with ROOT avoids
        // locale-sensitive casing such as the Turkish dotted i.
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        return supportedLanguageCodes.contains(language);
    }
}
