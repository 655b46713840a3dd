/*
 * Serves two synthesis flows picked by mode. Mode 0 tracks cumulative progress across utterances
 * in task.savedSizes and resets that tracking when an utterance finishes. Any other mode reports
 * progress for a single utterance and logs its callbacks. Whenever an utterance finishes,
 * task.savedFile is handed to task.fileSaveListener on task.scope, so savedFile must be set before
 * synthesis starts. onDone, onError, onRangeStart and onStart test for mode 0, while the coded
 * onError, onBeginSynthesis, onStop and onAudioAvailable test for mode 1. A value such as 2
 * therefore logs in the first group but not the second, and only mode 1 notifies task.pageTask.
 */
package app.tts

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import kotlinx.coroutines.launch

class SynthesisListener(private val task: Text2SpeechTask, private val mode: Int) :
    UtteranceProgressListener() {

    override fun onDone(utteranceId: String) {
        when (mode) {
            0 -> {
                // Clearing savedSizes and totalChars after the file is done makes the next save
                // start its progress from zero.
                task.savedSizes.clear()
                task.totalChars = 0L
                task.scope.launch { task.fileSaveListener?.onFileSaved(task.savedFile) }

            }

            else -> {
                Log.e(
                    "Text2SpeechTask",
                    "TTSUtteranceListener onDone: called, ttsSavedFile : ${task.savedFile}, fileSaveListener : ${task.fileSaveListener}"
                )
                task.scope.launch { task.fileSaveListener?.onFileSaved(task.savedFile) }
            }
        }

    }

    override fun onError(utteranceId: String) {
        when (mode) {
            0 -> {}
            else -> {
                Log.e("Text2SpeechTask", "TTSUtteranceListener onError: called")
            }

        }

    }

    /**
     * The framework's default for this overload forwards to the single-argument onError, so the
     * super calls below also run the mode logic above.
     */
    override fun onError(utteranceId: String?, errorCode: Int) {
        when (mode) {
            1 -> {
                super.onError(utteranceId, errorCode)
                Log.e("Text2SpeechTask", "onError: called")
            }

            else -> {
                super.onError(utteranceId, errorCode)
            }

        }

    }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        when (mode) {
            0 -> {
                super.onRangeStart(utteranceId, start, end, frame)
                // Keeps the latest character end offset per utterance. The sum below covers every
                // utterance still in the map.
                task.savedSizes[utteranceId] = end

                // Total text length synthesized so far, including the current range
                val totalSavedSize = Text2SpeechTask.totalSavedLength(task).toLong()

                // With savedSizes holding 1500 and 2000 and totalChars 7000, the sum is 3500 and
                // progress is 50.
                val progress =
                    ((totalSavedSize.toDouble() / task.totalChars) * 100).toInt()
                Log.e(
                    "Text2SpeechTask",
                    "onRangeStart: textSizeToSave : ${task.totalChars} totalSavedSize : $totalSavedSize Progress : $progress"
                )
                task.scope.launch { task.fileSaveListener?.onProgress(progress) }

            }

            else -> {
                super.onRangeStart(utteranceId, start, end, frame)
                // Only this range's end offset counts, so progress is not cumulative across utterances.
                val totalSavedSize = end.toLong()
                // With end 900 and totalChars 3000, progress is 30.
                val progress = ((totalSavedSize.toDouble() / task.totalChars) * 100).toInt()
                Log.e(
                    "Text2SpeechTask",
                    "TTSUtteranceListener onRangeStart: textSizeToSave : ${task.totalChars} totalSavedSize : $totalSavedSize Progress : $progress"
                )
                task.scope.launch { task.fileSaveListener?.onProgress(progress) }

                "Start $start end $end Frame : $frame"
            }
        }

    }

    override fun onBeginSynthesis(
        utteranceId: String?, sampleRateInHz: Int, audioFormat: Int, channelCount: Int
    ) {
        when (mode) {
            1 -> {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount)
                Log.e("Text2SpeechTask", "onBeginSynthesis: called")
                // This is skipped when no pageTask is attached.
                task.pageTask?.notifyStarted()
            }

            else -> {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount)
            }

        }

    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        when (mode) {
            1 -> {
                super.onStop(utteranceId, interrupted)
                Log.e("Text2SpeechTask", "onStop: called")
            }

            else -> {
                super.onStop(utteranceId, interrupted)
            }

        }

    }

    override fun onStart(utteranceId: String) {
        when (mode) {
            0 -> {}
            else -> {
                Log.e("Text2SpeechTask", "TTSUtteranceListener onStart: called")
            }

        }

    }

    override fun onAudioAvailable(utteranceId: String?, audio: ByteArray?) {
        when (mode) {
            1 -> {
                super.onAudioAvailable(utteranceId, audio)
                Log.e("Text2SpeechTask", "onAudioAvailable: called")
            }

            else -> {
                super.onAudioAvailable(utteranceId, audio)
            }

        }
    }

}
