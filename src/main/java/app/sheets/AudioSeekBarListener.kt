/*
 * Turns seek bar movement into text-to-speech settings for two hosts, chosen by type: 0 and 1
 * drive the speed and pitch bars of a WebsiteAudioConfigSheet, and any other value drives the
 * single bar of an AudioBookActivity. The website sheet gets a new label and a scaled value on
 * every progress change. The audiobook screen only updates its percentage text while dragging.
 * When the touch ends, it commits the value to the current page, the shared speech model and the
 * running engine. target must match the type, since each branch casts it.
 */
package app.sheets

import android.speech.tts.TextToSpeech
import android.widget.SeekBar
import app.tasks.MultiModeAdapter
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity
import app.tts.Text2SpeechTask
import databinding.ActivityAudioBookBinding

class AudioSeekBarListener(
    val type: Int,
    val target: Any?,
) : SeekBar.OnSeekBarChangeListener {
    private fun handleBar(seekBar: SeekBar) {}

    private fun handlePitchBar(seekBar: SeekBar) {}

    private fun handleSpeedBar(seekBar: SeekBar) {}

    private fun handleVolumeBar(seekBar: SeekBar) {}

    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean,
    ) {
        when (type) {
            0 -> {
                val h = target as WebsiteAudioConfigSheet
                h.setSpeedLabel(progress)
                // With no controller attached, a move changes only the label.
                h.audioController?.let { audioController ->
                    val scaled = (1.0f - (50 - progress).toFloat() / 50) * 1.7f
                    audioController.onSpeedChanged(scaled)
                }
            }

            1 -> {
                val h2 = target as WebsiteAudioConfigSheet
                h2.setPitchLabel(progress)
                h2.audioController?.let { audioController ->
                    val scaled = (1.0f - (50 - progress).toFloat() / 50) * 1.7f
                    audioController.onPitchChanged(scaled)
                }
            }

            else -> {
                val activity = target as AudioBookActivity
                val b = activity.viewBinding
                b.audioControllerValueText.text = "$progress%"
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Nothing to do when tracking starts.
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (type) {
            // The website bars already applied their value in onProgressChanged, so releasing them
            // does nothing more.
            0, 1 -> return
            else -> {
                val activity = target as AudioBookActivity
                val progress = seekBar.progress
                val b0 = activity.uiUpdateTask
                // The page being edited is the one the view pager shows; its index selects from
                // the adapter's data list, so that list must hold AudioBookPage items and cover
                // the index.
                val currentItem = (b0.holder as ActivityAudioBookBinding).viewPager.currentItem
                val item = ((b0.store as MultiModeAdapter).data as List<*>)[currentItem]
                val page = item as AudioBookPage
                val mainViewModel = activity.viewModel
                val text2SpeechModel: Text2SpeechModel = mainViewModel.speechModel
                var rate = (1.0f - (50 - progress).toFloat() / 50) * 1.7f
                when (mainViewModel.selectedTab) {
                    1 -> {
                        page.pitch = rate
                        page.pitchProgressOnUI = progress
                        text2SpeechModel.pitch = rate
                        mainViewModel.tab1Value = progress
                    }

                    2 -> {
                        page.speed = rate
                        page.speedProgressOnUI = progress
                        text2SpeechModel.speed = rate
                        mainViewModel.tab2Value = progress
                    }

                    3 -> {
                        page.volume = progress
                        page.volumeProgressOnUI = progress
                        // Volume is not scaled: progress 80 is stored and sent as 80f.
                        rate = progress.toFloat()
                        text2SpeechModel.volume = rate
                        mainViewModel.tab3Value = progress
                    }

                    else -> rate = 1.0f
                }
                // Pitch and speed also go straight to the live TextToSpeech instance when one
                // exists; volume is passed to the task as the raw bar position, and other tabs
                // change nothing here.
                when (activity.viewModel.selectedTab) {
                    1 -> {
                        val text2SpeechTask: Text2SpeechTask = activity.text2SpeechTask
                        text2SpeechTask.pitch = rate
                        val tts: TextToSpeech? = text2SpeechTask.tts
                        tts?.setPitch(rate)
                    }

                    2 -> {
                        val text2SpeechTask: Text2SpeechTask = activity.text2SpeechTask
                        text2SpeechTask.speechRate = rate
                        val tts: TextToSpeech? = text2SpeechTask.tts
                        tts?.setSpeechRate(rate)
                    }

                    3 -> activity.text2SpeechTask.setVolume(progress)
                }
            }
        }
    }
}
