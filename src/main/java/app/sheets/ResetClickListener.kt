package app.sheets

import android.view.View
import android.widget.SeekBar
import com.google.android.gms.internal.ads.yw

/**
 * The reset buttons of WebsiteAudioConfigSheet: kind 0 puts the speed bar, any other kind the
 * pitch bar, back at the normal rate (1.0). The bar's listener then updates the label and the
 * audio controller.
 */
class ResetClickListener(
    private val binding: yw,
    private val sheet: WebsiteAudioConfigSheet,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val bar = (if (kind == 0) binding.A else binding.D) as SeekBar
        bar.progress = WebsiteAudioConfigSheet.rateToProgress(1f)
    }
}
