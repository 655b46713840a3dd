/*
 * Owns one TextToSpeech engine and the mutable state its progress listeners share. It offers three
 * uses: speaking text aloud, synthesizing a model's text to one file, or synthesizing a list of
 * parts to files in sequence. Settings flow from a Text2SpeechModel through applyModel,
 * applyLanguage and applySpeechSettings into the engine. The engine holds a single progress
 * listener, and each path installs its own before starting, so the latest call decides who
 * receives callbacks. Listeners read and write the public fields here (ids, paths, indexes,
 * savedSizes, totalChars) and post results through scope on the main dispatcher.
 */
package app.tts

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import app.pdfreader.TtsInitListener
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.Text2SpeechModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.Locale
import java.util.UUID

class Text2SpeechTask(val context: Context, val fileHelper: AudioFileStorage) {
    var model: Text2SpeechModel? = null
    /**
     * PagedSpeechListener matches completions against this id, while FileSynthesisListener matches
     * against utteranceId below.
     */
    var activeUtteranceId = ""
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var savedFile: File? = null
    var fileSaveListener: FileSaveListener? = null
    /** The screen speaking through this task (home screen, save dialog); it gets the utterance progress. */
    var listener: SpeechTaskListener? = null
    /**
     * The engine is created together with the task, and its init callback goes to TtsInitListener
     * with 1 and this task.
     */
    val tts: TextToSpeech? = TextToSpeech(context, TtsInitListener(1, this))
    var utteranceId: String = ""
    var currentFilePath: String = ""
    var currentPage: AudioBookPage? = null
    /**
     * -1f marks pitch and speechRate as unset, and applySpeechSettings skips unset values.
     */
    var pitch = -1f
    var speechRate = -1f
    var pendingText = ""
    var currentPageIndex = 0
    var totalPages = 0
    /**
     * Maps each utterance id to the last character end offset reported for it, which
     * totalSavedLength adds up for progress.
     */
    val savedSizes = HashMap<String, Int>()
    var totalChars = 0L
    /**
     * This is the zero-based index of the part being synthesized, and file names use partIndex +
     * 1.
     */
    var partIndex = 0
    var pendingCount = 0
    var pageTask: PageTask? = null
    
    fun applyModel(text2SpeechModel: Text2SpeechModel) {
        model = text2SpeechModel
        val languageModel = text2SpeechModel.languageModel
        tts?.setLanguage(languageModel?.locale)
        pitch = text2SpeechModel.pitch
        speechRate = text2SpeechModel.speed
        tts?.setSpeechRate(text2SpeechModel.speed)
        tts?.setPitch(text2SpeechModel.pitch)
    }

    fun saveToFile(fileName: String, id: String) {
        model?.let { model ->
            val languageCode = model.languageCode
            val languageModel = this.model?.languageModel
            if (languageModel != null && languageCode != null) {
                applyLanguage(languageCode, languageModel)
            }
            val file = fileHelper.getSavedAudioFile(fileName)
            applySpeechSettings()
            val text = this.model?.text ?: ""
            // On the multi-part path this total is replaced by the summed lengths of the parts.
            totalChars = text.length.toLong()
            // Texts over 3800 characters go to saveIntoMultipleFiles with partsInDir false and
            // merge true. Shorter texts are written by one synthesizeToFile call straight into the
            // saved-audio file.
            if (text.length > SAFE_TTS_CHAR_LIMIT) {
                val listOf = com.bumptech.glide.c_2.p(text)
                saveIntoMultipleFiles(fileName, listOf, false, true)
            } else {
                Log.e(
                    "Text2SpeechTask",
                    "executeFileSavingTasks: totalChars : ${text.length}"
                )
                savedFile = file
                // speakOut may have put the screen's listener in its place since the engine's init.
                tts?.setOnUtteranceProgressListener(SynthesisListener(this, 1))
                tts?.synthesizeToFile(text, null, file, id)
            }
        }
    }

    /**
     * For fileName "book" and partIndex 1, partsInDir without merge gives file "book_part_2" in
     * the "book" folder, and every other case gives "book_part_2.mp3" in the external cache
     * directory.
     */
    fun resolveOutputPath(fileName: String, partsInDir: Boolean, merge: Boolean): String {
        if (partsInDir) {
            if (merge) return cacheFilePath(fileName)
            val partFileName = "${fileName}${PART_SUFFIX}${(partIndex + 1)}"
            return fileHelper.getOrCreateAudioFile(fileName, partFileName).absolutePath
        }
        return cacheFilePath(fileName)
    }

    fun cacheFilePath(fileName: String): String {
        val cacheDir = context.externalCacheDir
        return cacheDir?.absolutePath + File.separator + fileName + PART_SUFFIX + (partIndex + 1) + ".mp3"
    }

    fun saveIntoMultipleFiles(
        fileName: String, list: ArrayList<String>, partsInDir: Boolean, merge: Boolean
    ) {
        Log.e(
            "Text2SpeechTask",
            "saveIntoMultipleAudioFile: calledWith FileName : $fileName strings : $list"
        )
        val total = list.size
        val savedFiles = ArrayList<String>()
        // partIndex is reset before the first path is resolved so that the first part is named
        // "_part_1".
        partIndex = 0
        // For parts of 3800 and 1200 characters, totalChars becomes 5000, the denominator for
        // progress.
        totalChars = list.sumOf { it.length.toLong() }
        // The Ref holders let the listener replace the current text and file in place as it moves
        // through the parts.
        val textRef = Ref.ObjectRef<String>().apply {
            element = list[partIndex]
        }
        utteranceId = UUID.randomUUID().toString()
        currentFilePath = resolveOutputPath(fileName, partsInDir, merge)
        val fileRef = Ref.ObjectRef<File>().apply {
            element = File(currentFilePath).also {
                Log.e(
                    "Text2SpeechTask",
                    "saveIntoMultipleAudioFile: tempAudioFile : ${it.absolutePath}"
                )
            }
        }
        // The listener must be installed before the first synthesizeToFile so that its onDone for
        // this utteranceId starts the chain.
        tts?.setOnUtteranceProgressListener(
            FileSynthesisListener(this, savedFiles, total, textRef, list, fileName, partsInDir, merge, fileRef)
        )
        tts?.synthesizeToFile(textRef.element, null, fileRef.element, utteranceId)
    }


    /**
     * The JVM name avoids a clash with setCurrentPageIndex(int), the setter generated for the
     * currentPageIndex property.
     */
    @JvmName("updateCurrentPageIndex")
    fun setCurrentPageIndex(r: Int) {
        Log.e(
            "Text2SpeechTask",
            "setCurrentPageIndex: currentPageIndex : $r"
        )

        this.currentPageIndex = r

    }

    fun applyLanguage(
        s: String, languageModel: LanguageModel
    ) {
        val voiceModel = languageModel.selectedVoice
        val voice = voiceModel?.voice
        // The locale is built from the language code, and the selected voice, if any, is applied
        // after it as the last setting.
        tts?.setLanguage(Locale(s))
        voice?.let { voice ->
                tts?.setVoice(voice)

        }
    }

    fun applySpeechSettings() {
        val bundle = Bundle()
        val speechRate = speechRate
        // Only values set through applyModel are pushed to the engine, and unset ones leave the
        // engine's current rate or pitch.
        if (speechRate != -1f) {
            bundle.putFloat("rate", speechRate)
            tts!!.setSpeechRate(this.speechRate)
        }
        val pitch = pitch
        if (pitch == -1f) return
        bundle.putFloat("pitch", pitch)
        tts!!.setPitch(this.pitch)
    }

    fun speakOut(text: String?, model: Text2SpeechModel) {
        val languageCode = model.languageCode
        val languageModel = model.languageModel
        val voiceModel = languageModel?.selectedVoice
        val voice = voiceModel?.voice
        tts?.setLanguage(Locale(languageCode))
        voice?.let { voice ->
                tts?.setVoice(voice)

        }
        val params = HashMap<String, String>()
        val utteranceId = UUID.randomUUID().toString()
        val bundle = Bundle()
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = utteranceId
        bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId)
        Log.e("Text2SpeechTask", "speakOut: called 1")
        // The screen's listener replaces whatever a save installed, and with no listener set, the
        // previous listener also receives these callbacks.
        listener?.let { tts?.setOnUtteranceProgressListener(it) }
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, utteranceId)
        Log.e("Text2SpeechTask", "speakOut: called 2")
    }

    fun setVolume(i: Int) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
            // The volume index goes to the music stream, and flags 0 requests no volume UI.
            setStreamVolume(AudioManager.STREAM_MUSIC, i, 0)
        }
    }


    companion object {

        private const val SAFE_TTS_CHAR_LIMIT = 3800
        private const val PART_SUFFIX = "_part_"

        @JvmStatic
        fun totalSavedLength(t: Text2SpeechTask): Int {
            var total = 0
            t.savedSizes.forEach { (id, progress) -> total += progress }
            return total

        }
    }
}
