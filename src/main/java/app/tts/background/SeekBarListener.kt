/*
 * Applies seek bar moves on the TTS screen. Kind 0 sets pitch, kind 1 sets speech rate and other
 * kinds set volume; each value is written to the view model's model and to the speech task, then
 * echoed as a percentage label.
 */
package app.tts.background

import android.widget.SeekBar
import android.widget.TextView
import com.google.android.gms.internal.ads.zt0

class SeekBarListener(val owner: TtsScreenFragment, val kind: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                val raw = progress.toFloat()
                // Reduces to progress times 0.034: 0 gives 0, 50 gives 1.7 and 100 gives 3.4.
                val pitch = (1f - (50f - raw) / 50f) * 1.7f
                val b = owner
                b.viewModel.text2SpeechModel.pitch = pitch
                val engine = b.text2SpeechTask
                engine.pitch = pitch
                // When the engine's tts is null, only the stored values change.
                engine.tts?.setPitch(pitch)
                val b1 = (b.uiHelper.x as m7.h_2).c as zt0
                (b1.g as TextView).text = "$progress%"
            }
            1 -> {
                val raw = progress.toFloat()
                // Same mapping as pitch: progress 25 gives 0.85.
                val rate = (1f - (50f - raw) / 50f) * 1.7f
                val b = owner
                b.viewModel.text2SpeechModel.speed = rate
                val engine = b.text2SpeechTask
                engine.speechRate = rate
                engine.tts?.setSpeechRate(rate)
                val b1 = (b.uiHelper.x as m7.h_2).c as zt0
                (b1.j as TextView).text = "$progress%"
            }
            else -> {
                val b = owner
                // Volume is stored as a fraction (progress / 100) and applied as the raw progress value.
                b.viewModel.text2SpeechModel.volume = progress / 100f
                // For example, progress 40 stores 0.4 but passes 40 here.
                b.text2SpeechTask.setVolume(progress)
                val b1 = (b.uiHelper.x as m7.h_2).c as zt0
                (b1.m as TextView).text = "$progress%"
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
