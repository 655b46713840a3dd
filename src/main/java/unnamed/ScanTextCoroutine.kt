package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.scanText.ScanOverlayView
import com.velvirel.text2speech.ui.scanText.ScanTextActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the scanned image into the overlay. Kind 1 then recognises its text into segments; kind 0
 * (an image already held in state) keeps the segments it has and recognises only when there are none.
 */
class ScanTextCoroutine(
    private val activity: ScanTextActivity,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = activity.getState()
        val overlay = activity.binding.scanOverlay as ScanOverlayView
        val bitmap = withContext(Dispatchers.IO) { decode(uri) }
        if (bitmap == null) {
            activity.showError(R.string.scan_text_image_failed)
            return
        }
        overlay.bitmap = bitmap
        overlay.requestLayout()
        if (kind == 0 && state.segments.isNotEmpty()) {
            overlay.setSegments(state.segments)
            state.loading = false
            activity.updateScanViews()
            return
        }
        val segments = withContext(Dispatchers.Default) { TextRecognizer.recognize(activity, bitmap) }
        if (segments.isEmpty()) {
            activity.showError(R.string.scan_text_no_text)
            return
        }
        state.segments = ArrayList(segments)
        state.textEdited = false
        overlay.setSegments(state.segments)
        activity.replaceSelection("", "")
        state.loading = false
        state.imageMode = true
        activity.updateScanViews()
    }

    /** Decodes the image at most 2048 pixels on its longer side; null when it cannot be read. */
    private fun decode(uri: Uri): Bitmap? = try {
        val resolver = activity.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        null
    }
}
