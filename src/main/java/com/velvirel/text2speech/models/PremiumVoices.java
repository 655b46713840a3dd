/*
 * Maps a voice label to a VoiceGender by looking up its bare name in two fixed name sets, one per
 * gender, shared through a single instance.
 */
package com.velvirel.text2speech.models;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class PremiumVoices {
    @org.jetbrains.annotations.NotNull()
    private static final java.util.Set<java.lang.String> male = SetsKt.setOf(new String[]{"Achird", "Algenib", "Algieba", "Alnilam", "Charon",
            "Enceladus", "Fenrir", "Iapetus", "Orus", "Puck", "Rasalgethi", "Sadachbia", "Sadaltager", "Schedar",
            "Umbriel", "Zubenelgenubi"});
    @org.jetbrains.annotations.NotNull()
    private static final java.util.Set<java.lang.String> female = SetsKt.setOf(new String[]{"Achernar", "Aoede", "Autonoe", "Callirrhoe", "Despina",
            "Erinome", "Gacrux", "Kore", "Laomedeia", "Leda", "Pulcherrima", "Sulafat", "Vindemiatrix", "Zephyr"});
    @org.jetbrains.annotations.NotNull()
    public static final com.velvirel.text2speech.models.PremiumVoices INSTANCE = new PremiumVoices();
    
    private PremiumVoices() {
        super();
    }
    
    /**
     * Names presented as "Name — description". Any voice not in either set
     * falls through to UNSPECIFIED.
     */
    @org.jetbrains.annotations.NotNull()
    public final com.velvirel.text2speech.models.VoiceGender gender(@org.jetbrains.annotations.NotNull()
    java.lang.String label) {
        // Keeps the text before the first " —" (a space and an em dash), or the whole label when
        // there is none, then trims it. For example, "Kore — Firm" gives "Kore", which is FEMALE,
        // and "Puck" gives MALE. Matching is case-sensitive, so "kore" is UNSPECIFIED.
        String name = StringsKt.trim(StringsKt.substringBefore(label, " \u2014", label)).toString();
        if (female.contains(name)) {
            return VoiceGender.FEMALE;
        }
        if (male.contains(name)) {
            return VoiceGender.MALE;
        }
        return VoiceGender.UNSPECIFIED;
    }
}
