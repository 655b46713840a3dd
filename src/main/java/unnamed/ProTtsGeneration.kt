package unnamed

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.velvirel.text2speech.models.ProTtsRequest
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.tasks.functionalTasks.GeneratedSpeech
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * The one running Pro speech generation, shared by PremiumTtsService and the screens that show it.
 * Every change of [state] is announced with the broadcast [ACTION_PROGRESS].
 */
object ProTtsGeneration {
    const val ACTION_PROGRESS = "com.velvirel.text2speech.KIE_TTS_GENERATION_PROGRESS"
    private const val FAILURE_PREFS = "pro_tts_last_failure"
    const val SPEECH_DIR = "generated_speech"

    @JvmField @Volatile var state: GenerationPhase = GenerationPhase.CANCELLED
    /** The last working step, kept when the state turns to FAILED. */
    @JvmField @Volatile var generationStage: GenerationPhase = GenerationPhase.PREPARING
    @JvmField @Volatile var partProgress: GenerationProgress = GenerationProgress(0, 0, 0, null)
    @JvmField @Volatile var request: ProTtsRequest? = null
    /** The text with its device-voice settings, for saving it with the device voice instead. */
    @JvmField @Volatile var session: Text2SpeechModel? = null
    @JvmField @Volatile var failure: GenerationError? = null
    /** True while the server is busy and the part is tried again. */
    @JvmField @Volatile var busyRetry: Boolean = false
    @JvmField @Volatile var startedAtMs: Long = 0L
    /** Cancels the running generation; set by PremiumTtsService while it works. */
    @JvmField @Volatile var cancelHandler: (() -> Unit)? = null

    @JvmStatic
    fun isProGenerating(): Boolean = state.ordinal <= GenerationPhase.FINISHING.ordinal

    @JvmStatic
    fun transitionTo(context: Context, phase: GenerationPhase, progress: GenerationProgress?) {
        if (phase == GenerationPhase.PREPARING) {
            startedAtMs = System.currentTimeMillis()
            failure = null
            busyRetry = false
        }
        if (phase.ordinal <= GenerationPhase.FINISHING.ordinal) generationStage = phase
        if (progress != null) partProgress = progress
        state = phase
        context.sendBroadcast(Intent(ACTION_PROGRESS).setPackage(context.packageName))
    }

    /** Marks the generation failed and keeps the failure for a day, so the screen can show it again. */
    @JvmStatic
    fun setFailed(context: Context, error: GenerationError) {
        failure = error
        val json = JSONObject()
            .put("savedAt", System.currentTimeMillis())
            .put("message", error.message)
            .put("technical", error.technical)
        request?.let { json.put("request", it.toJson()) }
        session?.let {
            json.put("languageName", it.languageName).put("languageCode", it.languageCode)
                .put("pitch", it.pitch.toDouble()).put("speed", it.speed.toDouble()).put("volume", it.volume.toDouble())
        }
        context.getSharedPreferences(FAILURE_PREFS, Context.MODE_PRIVATE).edit().putString("failure", json.toString()).apply()
        transitionTo(context, GenerationPhase.FAILED, null)
    }

    /** Saves the finished audio with its metadata and marks the generation done. */
    @JvmStatic
    internal fun complete(context: Context, request: ProTtsRequest, audio: ProTtsAudio) {
        val id = UUID.randomUUID().toString()
        val dir = File(context.filesDir, SPEECH_DIR).apply { mkdirs() }
        val audioFile = File(dir, "$id.wav")
        audioFile.writeBytes(audio.wav)
        val speech = GeneratedSpeech(
            id, TitleFormatter.titleFrom(request.text), request.text, System.currentTimeMillis(),
            audio.durationMs, request.options.voiceName, audioFile.name, audio.parts,
        )
        File(dir, "$id.json").writeText(Gson().toJson(speech))
        context.getSharedPreferences(FAILURE_PREFS, Context.MODE_PRIVATE).edit().remove("failure").apply()
        val done = partProgress
        transitionTo(context, GenerationPhase.DONE,
            GenerationProgress(done.characterCount, done.partCount, done.partCount, audioFile.absolutePath))
    }

    /** Reads a speech saved by [complete], by its id or its audio file name. */
    @JvmStatic
    internal fun loadSpeech(context: Context, idOrFile: String): GeneratedSpeech? {
        val id = File(idOrFile).name.removeSuffix(".wav")
        val meta = File(File(context.filesDir, SPEECH_DIR), "$id.json")
        if (!meta.isFile) return null
        return runCatching { Gson().fromJson(meta.readText(), GeneratedSpeech::class.java) }.getOrNull()
    }
}
