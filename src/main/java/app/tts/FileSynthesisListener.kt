/*
 * Synthesizes a list of text parts to audio files one after another and then either merges them or
 * reports the last file. Each onDone for the utterance in flight records the finished path in
 * savedFiles, advances task.partIndex and queues the next part with a fresh utterance id and
 * output path. After the last part, the recorded files go through AudioMerger into one destination
 * when merge is set. This listener and Text2SpeechTask share utteranceId, currentFilePath,
 * partIndex, savedSizes and totalChars, and the two Ref holders carry the part currently being
 * synthesized.
 */
package app.tts

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import audiomerge.AudioMerger
import audiomerge.MergeListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/**
 * savedFiles gains one path per finished part, in part order, and textRef and fileRef are
 * rewritten in place each time the next part is queued.
 */
class FileSynthesisListener(
    private val task: Text2SpeechTask,
    private val savedFiles: ArrayList<String>,
    private val total: Int,
    private val textRef: Ref.ObjectRef<String>,
    private val texts: ArrayList<String>,
    private val fileName: String,
    private val partsInDir: Boolean,
    private val merge: Boolean,
    private val fileRef: Ref.ObjectRef<File>
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String) {
    }

    override fun onDone(utteranceId: String) {
        // Callbacks for any other id are ignored, so only the part queued last can advance the
        // chain.
        if (utteranceId != task.utteranceId) return
        savedFiles.add(task.currentFilePath)
        // partIndex must advance before resolveOutputPath runs, because the part number in the
        // file name is partIndex + 1. After part index 0 finishes, the index becomes 1 and the
        // next file ends in "_part_2".
        task.partIndex += 1
        Log.e(
            "Text2SpeechTask",
            "onDone: currentIndex : ${task.partIndex} total : $total"
        )
        // With total 3, parts 0, 1 and 2 are queued in turn, and after the third onDone partIndex
        // is 3, so control moves to merging or reporting.
        if (task.partIndex < total) {

            textRef.element = texts[task.partIndex]
            // A new id is set before synthesizing so that the check at the top matches only this
            // next part's completion.
            task.utteranceId = UUID.randomUUID().toString()
            task.currentFilePath = task.resolveOutputPath(fileName, partsInDir, merge)
            fileRef.element = File(task.currentFilePath)

            Log.e("Text2SpeechTask", "onDone: nowWillStart : for ${task.currentFilePath}")
            task.tts?.synthesizeToFile(
                textRef.element,
                null,
                fileRef.element,
                task.utteranceId
            )
        } else if (merge) {
            // All parts are synthesized: merge them into a single audio file
            try {

                task.scope.launch { task.fileSaveListener?.onMergeStarted() }

                Log.e("Text2SpeechTask", "mergeAudioFiles: totalFile : ${savedFiles.size}")

                val mediaRef = task.fileHelper.getSavedAudioFile(fileName)
                // With partsInDir, the merged output is a file named fileName inside the fileName
                // folder, and otherwise it is the saved-audio file for fileName.
                val destFilePath = (if (partsInDir) {
                    task.fileHelper.getOrCreateAudioFile(fileName, fileName)
                } else {
                    mediaRef
                }).absolutePath

                // The merge input keeps part order because each path was added only when its own
                // utterance finished.
                val merger = AudioMerger(destFilePath, savedFiles)
                merger.listener = object : MergeListener {
                    override fun onSuccess(aacPath: String) {
                        try {

                            // Listener calls go through task.scope, which runs on
                            // Dispatchers.Main.
                            task.scope.launch { task.fileSaveListener?.onFileSaved(File(aacPath)) }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure() {}

                }
                merger.merge()
                merger.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.e("Text2SpeechTask", "onDone: allFileSynthesisDone....will merge now")
        } else {
            // Without merge, only the last part's file is reported as saved.
            task.scope.launch { task.fileSaveListener?.onFileSaved(fileRef.element) }
        }
        Log.e(
            "Text2SpeechTask",
            "onDone: for utterance id : ${task.utteranceId} File Saved At : ${task.currentFilePath}"
        )

    }

    override fun onError(utteranceId: String) {}

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        super.onRangeStart(utteranceId, start, end, frame)
        // Each part has its own utterance id, so the sum grows across parts. With part 1 ended at
        // 3800 and part 2 at 1200 against totalChars 7600, the sum is 5000 and progress is 65.
        task.savedSizes[utteranceId] = end
        val totalSavedSize = Text2SpeechTask.totalSavedLength(task).toLong()
        val progress = ((totalSavedSize.toDouble() / task.totalChars) * 100).toInt()
        Log.e(
            "Text2SpeechTask",
            "onRangeStart: textSizeToSave : ${task.totalChars} totalSavedSize : $totalSavedSize Progress : $progress"
        )
        task.scope.launch { task.fileSaveListener?.onProgress(progress) }
    }
}
