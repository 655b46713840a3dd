/*
 * Passes every touch to the activity's scale detector. While several fingers are down, it also
 * stops the horizontal scroll view's parents from taking the gesture.
 */
package app.pdfreader

import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import com.google.android.gms.internal.ads.zt0
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity

class PdfZoomTouchListener(
  private val binding: zt0,
  private val activity: PDFReaderActivity,
) : View.OnTouchListener {
  override fun onTouch(view: View?, event: MotionEvent): Boolean {
    if (event.pointerCount > 1) {
      (binding.d as HorizontalScrollView).requestDisallowInterceptTouchEvent(true)
    }
    this.activity.scaleDetector?.onTouchEvent(event)
    // Returning false leaves the event to the view's own handling, such as scrolling.
    return false
  }
}
