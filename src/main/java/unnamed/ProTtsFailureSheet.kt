/*
 * Builds an alert dialog from the failure that ProTtsGeneration holds. The positive button depends
 * on the technical text: it buys coins when that text mentions no_coins or HTTP 402, and retries
 * the stored request otherwise. The negative button opens the audio generation screen in
 * device-voice mode and closes the host screen.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity
import com.velvirel.text2speech.ui.premiumApp.CoinPacksActivity

/**
 * Shown when a Pro generation fails: the reason, and the ways on. Without coins it offers the coin
 * store; it always offers saving the text with the free device voice.
 */
class ProTtsFailureSheet : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val failure = ProTtsGeneration.failure
        // A null failure makes both checks false, so the sheet offers retry and shows the generic
        // message.
        val noCoins = failure?.technical?.contains("no_coins") == true || failure?.technical?.contains("HTTP 402") == true
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.generation_error_title)
            .setMessage(failure?.message ?: getString(R.string.generation_error_generic))
            .setNegativeButton(R.string.audio_generation_save_basic) { _, _ ->
                startActivity(Intent(requireContext(), AudioGenerationActivity::class.java).putExtra("save_with_device_voice", true))
                // Finishing the host means Back does not return to the failed player.
                activity?.finish()
            }
            .setNeutralButton(android.R.string.cancel, null)
        if (noCoins) {
            builder.setPositiveButton(R.string.generation_buy_coins) { _, _ ->
                startActivity(Intent(requireContext(), CoinPacksActivity::class.java))
            }
        } else {
            // Retry does nothing when no request is stored or when the host is not the speech
            // player.
            builder.setPositiveButton(R.string.audio_generation_retry) { _, _ ->
                val request = ProTtsGeneration.request ?: return@setPositiveButton
                (activity as? com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity)?.startGeneration(request)
            }
        }
        return builder.create()
    }
}
