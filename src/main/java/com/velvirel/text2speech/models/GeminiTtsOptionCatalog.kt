/*
 * Supplies the fixed choice lists for text-to-speech settings: voice character, voice, emotion,
 * style, pace, accent, pause mode and audio tags. Each list is read-only and built once, in the
 * order written, when the object is first used, so that order is the order callers see. The voice
 * list is generated from name and category pairs, and the pause-mode strings carry the same text
 * as the PAUSE_* constants in GeminiTtsOptions, which compares against them by equality.
 */
package com.velvirel.text2speech.models

object GeminiTtsOptionCatalog {
    /**
     * Pairs a label with apiValue; in every entry below, apiValue is the label in lower case, as
     * with "Heavy breath" and "heavy breath", and as a data class two presets are equal when both
     * strings match.
     */
    data class AudioTagPreset(val label: String, val apiValue: String)

    /**
     * Contains "Neutral", the default voiceCharacter in GeminiTtsOptions, so a fresh options
     * object already matches an entry here.
     */
    val voiceCharacters = listOf(
        "Feminine-style", "Masculine-style", "Androgynous", "Neutral"
    )

    /**
     * Produces one display string per pair, appended in pair order, so voices stay grouped by
     * category.
     */
    val voices: List<String> = buildList {
        /**
         * Each pair is a voice name to its category; a new voice belongs beside the others of its
         * category to keep that grouping.
         */
        val items = listOf(
            "Bodi" to "Tutor",
            "Lumi" to "Tutor",
            "Sadaltager" to "Tutor",
            "Sola" to "Tutor",
            "Sulafat" to "Tutor",
            "Varo" to "Tutor",
            "Zephyr" to "Tutor",
            "Koda" to "Commercial voiceover",
            "Kore" to "Commercial voiceover",
            "Nika" to "Commercial voiceover",
            "Tavi" to "Commercial voiceover",
            "Zeno" to "Commercial voiceover",
            "Algenib" to "Instructional",
            "Despina" to "Instructional",
            "Erinome" to "Instructional",
            "Kira" to "Instructional",
            "Ludo" to "Instructional",
            "Mako" to "Instructional",
            "Rasalgethi" to "Instructional",
            "Rina" to "Instructional",
            "Alnilam" to "Podcast",
            "Brio" to "Podcast",
            "Jori" to "Podcast",
            "Laomedeia" to "Podcast",
            "Rami" to "Podcast",
            "Veda" to "Podcast",
            "Achird" to "Storyteller",
            "Enzo" to "Storyteller",
            "Riko" to "Storyteller",
            "Sami" to "Storyteller",
            "Zali" to "Storyteller",
            "Zubenelgenubi" to "Storyteller",
            "Algieba" to "Digital assistant",
            "Aoede" to "Digital assistant",
            "Autonoe" to "Digital assistant",
            "Callirrhoe" to "Digital assistant",
            "Enceladus" to "Digital assistant",
            "Gero" to "Digital assistant",
            "Iapetus" to "Digital assistant",
            "Neno" to "Digital assistant",
            "Olin" to "Digital assistant",
            "Tari" to "Digital assistant",
            "Umbriel" to "Digital assistant",
            "Achernar" to "Call center",
            "Charon" to "Call center",
            "Daro" to "Call center",
            "Fola" to "Call center",
            "Hali" to "Call center",
            "Milo" to "Call center",
            "Puck" to "Call center",
            "Arlo" to "Concierge",
            "Cleo" to "Concierge",
            "Fenrir" to "Concierge",
            "Finn" to "Concierge",
            "Leda" to "Concierge",
            "Lora" to "Concierge",
            "Orus" to "Concierge",
            "Enya" to "Tech support",
            "Jett" to "Tech support",
            "Knox" to "Tech support",
            "Nyla" to "Tech support",
            "Sadachbia" to "Tech support",
            "Vindemiatrix" to "Tech support",
            "Cruz" to "Professional",
            "Elio" to "Professional",
            "Gacrux" to "Professional",
            "Pulcherrima" to "Professional",
            "Schedar" to "Professional",
            "Tova" to "Professional",
            "Zuri" to "Professional"
        )
        /**
         * Joins with a space, an em dash and a space, so "Kore" to "Commercial voiceover" becomes
         * "Kore — Commercial voiceover".
         */
        items.forEach { (name, category) ->
            add("$name — $category")
        }
    }

    /**
     * Starts with "Neutral", the default emotion in GeminiTtsOptions.
     */
    val emotions = listOf(
        "Neutral",
        "Happy",
        "Excited",
        "Warm",
        "Calm",
        "Confident",
        "Serious",
        "Sad",
        "Angry",
        "Fearful",
        "Curious",
        "Playful",
        "Mischievous",
        "Empathetic"
    )

    /**
     * Starts with "Natural", the default speakingStyle in GeminiTtsOptions.
     */
    val styles = listOf(
        "Natural",
        "Conversational",
        "Narration",
        "Storytelling",
        "Professional",
        "Friendly",
        "Dramatic",
        "Whispered",
        "Energetic",
        "Meditative",
        "Newsreader",
        "Teacher"
    )

    /**
     * Ordered slowest to fastest; "Normal" in the middle is the default pace in GeminiTtsOptions.
     */
    val paces = listOf("Very slow", "Slow", "Normal", "Fast", "Very fast")

    val accents = listOf(
        "Neutral",
        "American English",
        "British English",
        "Australian English",
        "Indian English",
        "Bangladeshi English",
        "Arabic",
        "French",
        "German",
        "Spanish",
        "Hindi",
        "Bengali"
    )

    /**
     * Each string must stay identical to PAUSE_AUTOMATIC, PAUSE_SHORT and PAUSE_LONG, because
     * applyPauseControl matches pauseMode against those constants; an edited entry falls to its
     * else branch and leaves the text unchanged.
     */
    val pauseModes = listOf(
        "Automatic (natural punctuation)",
        "Short pause after sentences",
        "Long pause after sentences"
    )

    /**
     * Sorted by label; the "short pause" and "long pause" values match the tag text that
     * applyPauseControl inserts.
     */
    val audioTags: List<AudioTagPreset> = listOf(
        AudioTagPreset("Argh", "argh"),
        AudioTagPreset("Breath", "breath"),
        AudioTagPreset("Cackle", "cackle"),
        AudioTagPreset("Cheer", "cheer"),
        AudioTagPreset("Chuckle", "chuckle"),
        AudioTagPreset("Chuckles", "chuckles"),
        AudioTagPreset("Cough", "cough"),
        AudioTagPreset("Cry", "cry"),
        AudioTagPreset("Exhales", "exhales"),
        AudioTagPreset("Gasp", "gasp"),
        AudioTagPreset("Giggle", "giggle"),
        AudioTagPreset("Groan", "groan"),
        AudioTagPreset("Growl", "growl"),
        AudioTagPreset("Grr", "grr"),
        AudioTagPreset("Grunt", "grunt"),
        AudioTagPreset("Heavy breath", "heavy breath"),
        AudioTagPreset("Hiss", "hiss"),
        AudioTagPreset("Laugh", "laugh"),
        AudioTagPreset("Laughter", "laughter"),
        AudioTagPreset("Long pause", "long pause"),
        AudioTagPreset("Moan", "moan"),
        AudioTagPreset("Pant", "pant"),
        AudioTagPreset("Pff", "pff"),
        AudioTagPreset("Phew", "phew"),
        AudioTagPreset("Scream", "scream"),
        AudioTagPreset("Short pause", "short pause"),
        AudioTagPreset("Shout", "shout"),
        AudioTagPreset("Shriek", "shriek"),
        AudioTagPreset("Sigh", "sigh"),
        AudioTagPreset("Sighs", "sighs"),
        AudioTagPreset("Sneeze", "sneeze"),
        AudioTagPreset("Snicker", "snicker"),
        AudioTagPreset("Snort", "snort"),
        AudioTagPreset("Sob", "sob"),
        AudioTagPreset("Throat-clearing", "throat-clearing"),
        AudioTagPreset("Tsk", "tsk"),
        AudioTagPreset("Whimper", "whimper"),
        AudioTagPreset("Whispering", "whispering"),
        AudioTagPreset("Whispers", "whispers"),
        AudioTagPreset("Yawn", "yawn")
    )
}
