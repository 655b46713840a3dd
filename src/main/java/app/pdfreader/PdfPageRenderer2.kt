package app.pdfreader

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.Closeable
import java.io.File

/**
 * Opens a local PDF read-only via [PdfRenderer]; [close] releases the renderer and the file.
 */
class PdfPageRenderer2(file: File) : Closeable {

    /**
     * PdfRenderer needs a seekable descriptor, so the file is opened read-only here.
     */
    val parcelFileDescriptor: ParcelFileDescriptor =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

    val pdfRenderer: PdfRenderer = try {
        PdfRenderer(parcelFileDescriptor)
    } catch (e: Throwable) {
        parcelFileDescriptor.close()
        throw e
    }

    /**
     * The renderer is closed before the descriptor it reads from.
     */
    override fun close() {
        pdfRenderer.close()
        parcelFileDescriptor.close()
    }
}
