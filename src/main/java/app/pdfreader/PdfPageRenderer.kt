/*
 * Draws the PDF page at the spec's index into a new white bitmap of the requested width, with the
 * height scaled to keep the page's proportions. The page is closed after drawing, so the renderer
 * can open the next one.
 */
package app.pdfreader

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import com.velvirel.text2speech.models.PdfPageSpec

class PdfPageRenderer(private val renderer: PdfPageRenderer2) : (PdfPageSpec, Int) -> Bitmap {
  override fun invoke(page: PdfPageSpec, width: Int): Bitmap =
    page.index
      .let(renderer.pdfRenderer::openPage)
      .use { pdfPage ->
        val scale = width.toFloat() / pdfPage.width
        // For example, a 600x800 page at width 300 gives scale 0.5 and height 400. A height that
        // truncates to 0 becomes 1, because a bitmap needs a positive size.
        val height = (pdfPage.height * scale).toInt()
        Bitmap.createBitmap(
            width,
            if (height < 1) 1 else height,
            Bitmap.Config.ARGB_8888,
          )
          .apply {
            // The bitmap is filled white first because rendering paints only the page content and
            // would leave a transparent background.
            eraseColor(Color.WHITE)
            pdfPage.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
          }
      }
}
