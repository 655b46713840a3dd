package unnamed

import com.velvirel.text2speech.tasks.functionalTasks.SpeechPart

/** The audio of a finished Pro generation: one WAV file and the time window of each text part. */
internal class ProTtsAudio(val wav: ByteArray, val durationMs: Long, val parts: List<SpeechPart>)
