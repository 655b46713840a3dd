/*
 * Holds one chunk of speech text with its start and end times in milliseconds.
 */
package com.velvirel.text2speech.tasks.functionalTasks

internal data class SpeechPart(
    val text: String,
    val startMs: Long,
    val endMs: Long,
)
