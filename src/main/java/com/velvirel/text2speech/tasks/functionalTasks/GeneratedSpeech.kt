/*
 * Holds one generated speech: its text, timing, voice, file names and optional part timings.
 * audioUri and locked are marked @Transient, so serializers that honour it skip them.
 */
package com.velvirel.text2speech.tasks.functionalTasks

/**
 * Metadata for a generated speech output.
 */
internal data class GeneratedSpeech(
    val id: String,
    val title: String,
    val text: String,
    val createdAt: Long,
    val durationMs: Long,
    val voiceName: String,
    val audioFileName: String,
    val parts: List<SpeechPart>? = null,
    val publicFileName: String? = null,
    val publicFormat: Int = 0,
    /** Not serialized. */
    @Transient
    val audioUri: String? = null,
    /** Not serialized. */
    @Transient
    val locked: Boolean = false,
) {
    /**
     * Derived from text on each read, so it is never stored.
     */
    val characterCount: Int
        get() = text.length
}
