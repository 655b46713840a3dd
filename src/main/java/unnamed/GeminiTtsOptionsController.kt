/*
 * Fills the voice options panel from a shared GeminiTtsOptions object and reports each user change
 * through the constructor's callbacks. bind must be called once after construction. It applies
 * initialVoice, sets each spinner to the option's current value, sets the Pro switch and the Pro
 * group's visibility, and shows the speed and pitch. Only then does it attach listeners, so the
 * initial setup reports nothing. Spinner choices are written into options before the callback
 * runs, and speed and pitch are not kept in options; they only pass through their callbacks.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.GeminiTtsOptionCatalog
import com.velvirel.text2speech.models.GeminiTtsOptions

/**
 * The voice options panel: the Pro switch with the Pro voice and its delivery options (voice,
 * emotion, style, pace, accent, pauses), a link to the coin store, and the device voice's speed and
 * pitch sliders (0.5x-2.0x) with a reset. Each change is handed to the matching callback.
 */
class GeminiTtsOptionsController(
    private val activity: Activity,
    private val binding: GeminiTtsOptionsBinding,
    private val options: GeminiTtsOptions,
    private val onBuyCoins: () -> Unit,
    private val onProChanged: (Boolean) -> Unit,
    private val onVoiceChanged: (String) -> Unit,
    private val onSpeedChanged: (Float) -> Unit,
    private val onPitchChanged: (Float) -> Unit,
    private val onOptionsChanged: (GeminiTtsOptions) -> Unit,
    private val onReset: (Unit) -> Unit,
    private val initialVoice: String? = null,
    private val startWithPro: Boolean = false,
) {
    /** Shows the options and the given speed and pitch, then starts listening to the controls. */
    fun bind(speechRate: Float, pitch: Float) {
        initialVoice?.let { options.voiceName = it }
        // Catalogue entries may carry text after " — ". Only the part before it is the voice name
        // that is stored in options and matched against.
        val voiceNames = GeminiTtsOptionCatalog.voices.map { it.substringBefore(" — ") }
        // A voiceName not in the list gives index -1, which leaves the spinner on its first row
        // without changing options.
        spinner(binding.voiceSpinner, GeminiTtsOptionCatalog.voices, voiceNames.indexOf(options.voiceName)) {
            options.voiceName = voiceNames[it]
            onVoiceChanged(options.voiceName)
        }
        spinner(binding.emotionSpinner, GeminiTtsOptionCatalog.emotions, GeminiTtsOptionCatalog.emotions.indexOf(options.emotion)) {
            options.emotion = GeminiTtsOptionCatalog.emotions[it]
            onOptionsChanged(options)
        }
        spinner(binding.styleSpinner, GeminiTtsOptionCatalog.styles, GeminiTtsOptionCatalog.styles.indexOf(options.speakingStyle)) {
            options.speakingStyle = GeminiTtsOptionCatalog.styles[it]
            onOptionsChanged(options)
        }
        spinner(binding.paceSpinner, GeminiTtsOptionCatalog.paces, GeminiTtsOptionCatalog.paces.indexOf(options.pace)) {
            options.pace = GeminiTtsOptionCatalog.paces[it]
            onOptionsChanged(options)
        }
        spinner(binding.accentSpinner, GeminiTtsOptionCatalog.accents, GeminiTtsOptionCatalog.accents.indexOf(options.accent)) {
            options.accent = GeminiTtsOptionCatalog.accents[it]
            onOptionsChanged(options)
        }
        spinner(binding.pauseSpinner, GeminiTtsOptionCatalog.pauseModes, GeminiTtsOptionCatalog.pauseModes.indexOf(options.pauseMode)) {
            options.pauseMode = GeminiTtsOptionCatalog.pauseModes[it]
            onOptionsChanged(options)
        }
        binding.buyCoinsButton.setOnClickListener { onBuyCoins() }
        binding.proSwitch.isChecked = startWithPro
        // Set before the listener is attached, so the starting state does not call onProChanged.
        binding.proOptionsGroup.visibility = if (startWithPro) View.VISIBLE else View.GONE
        binding.proSwitch.setOnCheckedChangeListener { _, checked ->
            binding.proOptionsGroup.visibility = if (checked) View.VISIBLE else View.GONE
            onProChanged(checked)
        }
        showRates(speechRate, pitch)
        binding.speedSeek.setOnSeekBarChangeListener(slider { rate ->
            binding.speedLabel.text = activity.getString(R.string.tts_options_speed, rate)
            onSpeedChanged(rate)
        })
        binding.pitchSeek.setOnSeekBarChangeListener(slider { value ->
            binding.pitchLabel.text = activity.getString(R.string.tts_options_pitch, value)
            onPitchChanged(value)
        })
        // Reset moves both sliders to 1.0x. Progress set from code arrives with fromUser false and
        // calls neither onSpeedChanged nor onPitchChanged, so onReset alone tells the owner.
        binding.resetButton.setOnClickListener {
            showRates(1f, 1f)
            onReset(Unit)
        }
    }

    private fun showRates(speechRate: Float, pitch: Float) {
        binding.speedSeek.progress = toProgress(speechRate)
        binding.pitchSeek.progress = toProgress(pitch)
        binding.speedLabel.text = activity.getString(R.string.tts_options_speed, speechRate)
        binding.pitchLabel.text = activity.getString(R.string.tts_options_pitch, pitch)
    }

    private fun spinner(view: Spinner, items: List<String>, selected: Int, onSelected: (Int) -> Unit) {
        view.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items)
        // With -1 the spinner keeps its default row. The false turns off the selection animation.
        if (selected >= 0) view.setSelection(selected, false)
        view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position at attach time. A spinner can report its current row again after layout
            // without any user action, and comparing with current drops that call and any repeat
            // of the same row.
            private var current = view.selectedItemPosition

            override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                if (position != current) {
                    current = position
                    onSelected(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun slider(onRate: (Float) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) onRate(toRate(progress))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        /** Slider steps of 0.1 from 0.5 (progress 0) to 2.0 (progress 15). */
        fun toRate(progress: Int) = 0.5f + progress / 10f

        /**
         * Clamped to 0.5–2.0 and rounded to the nearest step. For example, 1.23 gives round(7.3) =
         * 7, which toRate maps back to 1.2, and any rate above 2.0 gives 15.
         */
        fun toProgress(rate: Float) = Math.round((rate.coerceIn(0.5f, 2f) - 0.5f) * 10f)
    }
}
