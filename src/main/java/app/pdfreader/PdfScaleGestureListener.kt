/*
 * Turns pinch gestures into a clamped zoom level on the view model and pushes it to the page
 * adapter, skipping changes too small to matter.
 */
package app.pdfreader

import android.view.ScaleGestureDetector
import app.util.ZoomLimits
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import kotlin.math.abs

class PdfScaleGestureListener(private val activity: PDFReaderActivity) :
  ScaleGestureDetector.SimpleOnScaleGestureListener() {
  override fun onScale(detector: ScaleGestureDetector): Boolean {
    activity.viewModel.apply {
      val clampedScale = ZoomLimits.clamp(zoomLevel * detector.scaleFactor)
      // Returning false for a change under 0.02 makes the detector keep accumulating the scale, so
      // slow pinches still add up. For example, zoom 1.0 with factor 1.01 is ignored.
      if (abs(clampedScale - zoomLevel) < 0.02f) {
        return false
      }

      zoomLevel = clampedScale
      activity.pageAdapter?.let { adapter ->
        val pageZoom = ZoomLimits.clamp(zoomLevel)
        // The adapter rebinds every page only when its zoom differs by 0.01 or more.
        if (!(abs(adapter.zoom - pageZoom) < 0.01f)) {
          adapter.zoom = pageZoom
          adapter.notifyDataSetChanged()
        }
      }
      return true
    }
  }
}
