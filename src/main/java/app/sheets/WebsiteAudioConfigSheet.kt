/*
 * Offers a bottom sheet with speed and pitch bars that adjust playback through an optional
 * AudioController. The caller sets speedRate and pitchRate before showing it, and onViewCreated
 * turns those rates into bar positions and labels. It then attaches AudioSeekBarListener with type
 * 0 for speed and 1 for pitch, which updates the labels and sends a rate to audioController on
 * every move. The reset buttons get ResetClickListener with the binding and indexes 0 and 1, and
 * the done button gets a DispatchingClickListener.
 */
package app.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings as t1_2
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.savedaudio.DispatchingClickListener
import com.google.android.gms.internal.ads.yw
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvirel.text2speech.R
import app.ui.listeners.DialogShowListener

class WebsiteAudioConfigSheet : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView; onViewCreated and both label setters read it, so those setters must
     * only run once the view exists.
     */
    lateinit var viewBinding: yw

    /**
     * May stay null; bar moves then change only the percentage labels.
     */
    var audioController: AudioController? = null

    /**
     * Kept as rates, not bar positions; onViewCreated converts them with rateToProgress. The
     * default of 1f shows as 29%.
     */
    var speedRate: Float = 1f

    var pitchRate: Float = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_website_audio_config, container, false)
        // Each required view is looked up in order after its ID is stored in missingId, so the
        // exception names the first one missing; headerText, pitchText and speedText must exist
        // but are not kept in the binding.
        var missingId = R.id.doneButton
        val doneButton = t1_2.findChildViewById<View>(view, R.id.doneButton) as Button?
        if (doneButton != null) {
            missingId = R.id.headerDivider
            val headerDivider = t1_2.findChildViewById<View>(view, R.id.headerDivider)
            if (headerDivider != null) {
                missingId = R.id.headerText
                if ((t1_2.findChildViewById<View>(view, R.id.headerText) as TextView?) != null) {
                    missingId = R.id.pitchResetButton
                    val pitchResetButton = t1_2.findChildViewById<View>(view, R.id.pitchResetButton) as AppCompatImageView?
                    if (pitchResetButton != null) {
                        missingId = R.id.pitchSeekBar
                        val pitchSeekBar = t1_2.findChildViewById<View>(view, R.id.pitchSeekBar) as SeekBar?
                        if (pitchSeekBar != null) {
                            missingId = R.id.pitchText
                            if ((t1_2.findChildViewById<View>(view, R.id.pitchText) as TextView?) != null) {
                                missingId = R.id.pitchValueText
                                val pitchValueText = t1_2.findChildViewById<View>(view, R.id.pitchValueText) as TextView?
                                if (pitchValueText != null) {
                                    missingId = R.id.speedResetButton
                                    val speedResetButton =
                                        t1_2.findChildViewById<View>(view, R.id.speedResetButton) as AppCompatImageView?
                                    if (speedResetButton != null) {
                                        missingId = R.id.speedSeekBar
                                        val speedSeekBar = t1_2.findChildViewById<View>(view, R.id.speedSeekBar) as SeekBar?
                                        if (speedSeekBar != null) {
                                            missingId = R.id.speedText
                                            if ((t1_2.findChildViewById<View>(view, R.id.speedText) as TextView?) != null) {
                                                missingId = R.id.speedValueText
                                                val speedValueText =
                                                    t1_2.findChildViewById<View>(view, R.id.speedValueText) as TextView?
                                                if (speedValueText != null) {
                                                    val root = view as ConstraintLayout
                                                    viewBinding = yw(
                                                        root,
                                                        doneButton,
                                                        headerDivider,
                                                        pitchResetButton,
                                                        pitchSeekBar,
                                                        pitchValueText,
                                                        speedResetButton,
                                                        speedSeekBar,
                                                        speedValueText,
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b2 = viewBinding
        // The bar that gets listener type 1 below is treated as pitch and the one with type 0 as
        // speed, so these two casts decide which rate each bar edits.
        val pitchSeekBar = b2.D as SeekBar
        val speedSeekBar = b2.A as SeekBar

        val speedProgress = rateToProgress(speedRate)
        val pitchProgress = rateToProgress(pitchRate)

        (b2.p as Button).setOnClickListener(DispatchingClickListener(16, this))

        // Positions and labels are set before the listeners are attached, so placing the bars does
        // not send the initial rates to audioController.
        speedSeekBar.progress = speedProgress
        pitchSeekBar.progress = pitchProgress
        setSpeedLabel(speedProgress)
        setPitchLabel(pitchProgress)
        speedSeekBar.setOnSeekBarChangeListener(AudioSeekBarListener(0, this))
        pitchSeekBar.setOnSeekBarChangeListener(AudioSeekBarListener(1, this))

        (b2.y as AppCompatImageView).setOnClickListener(ResetClickListener(b2, this, 0))
        (b2.C as AppCompatImageView).setOnClickListener(ResetClickListener(b2, this, 1))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from super is cast to BottomSheetDialog; any other type throws here.
        val dialogCreate = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The show listener gets the dialog itself with index 1, and it is set before the dialog
        // is returned so that it is in place for the first show.
        dialogCreate.setOnShowListener(DialogShowListener(dialogCreate, 1))
        return dialogCreate
    }

    fun dismissSheet() {
        dismiss()
    }

    /**
     * Shows the raw bar position, not the rate: progress 29 reads 29% even though the rate is
     * about 0.99.
     */
    fun setSpeedLabel(progress: Int) {
        (viewBinding.B as TextView).text = "$progress%"
    }

    fun setPitchLabel(progress: Int) {
        (viewBinding.n as TextView).text = "$progress%"
    }

    companion object {
        /**
         * Reverses the listener's progress / 50 * 1.7 scaling, truncating toward zero and then
         * clamping. A rate of 1.7 gives 50 and 0.5 gives 14.7, truncated to 14. A rate of 4.0
         * gives 117, which is clamped to 100, and negative rates clamp to 0.
         */
        fun rateToProgress(rate: Float): Int {
            val progress = (rate / 1.7f * 50).toInt()
            return progress.coerceIn(0, 100)
        }
    }
}
