/*
 * Runs one of four deferred jobs, chosen by the action code, and casts the untyped target and
 * argument to the types that job needs. Action 0 copies a picked content URI into the cache
 * directory and returns the File. Every other action returns Unit: one posts a list to LiveData,
 * one handles a recent item through a coroutine, and one deletes saved audio. A target or argument
 * of the wrong type fails with ClassCastException.
 */
package app.pdfreader

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.MutableLiveData
import app.recent.RecentFragment
import audiobook.AudioBookFileListFragment
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class PdfReaderActionRunner(
  private val action: Int,
  private val target: Any,
  private val argument: Any,
) : () -> Any {
  override fun invoke(): Any =
    when (this.action) {
      0 -> {
        // Copies the picked PDF into the cache directory under its display name.
        val context: Context = target as PDFReaderActivity
        val uri = argument as Uri
        // The only column requested is the display name. A null cursor, an empty result or a
        // missing column all leave nameQueried false.
        val cursor = context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
        var displayName: String? = null
        var nameQueried = false
        cursor?.use {
          if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndex("_display_name")
            if (columnIndex >= 0) {
              displayName = it.getString(columnIndex)
              nameQueried = true
            }
          }
        }
        // When no name comes back from the query, the last segment of the URI path is used
        // instead, which may also be null.
        if (!nameQueried) {
          displayName = uri.lastPathSegment
        }
        // For example, "docs/report" becomes "report" and then "report.pdf", and a null name
        // becomes "selected.pdf". "folder/" gives a blank name, which is replaced with
        // "selected.pdf".
        val baseName = (displayName ?: "selected.pdf").substringAfterLast('/')
        val safeName = if (baseName.isBlank()) "selected.pdf" else baseName
        val fileName = if (!safeName.endsWith(".pdf", ignoreCase = true)) safeName + ".pdf" else safeName
        // A cached file with the same name is overwritten, because FileOutputStream truncates it.
        val file = File(context.cacheDir, fileName)
        // A null stream from the resolver throws IllegalStateException with this message.
        val input =
          checkNotNull(context.contentResolver.openInputStream(uri)) {
            "Unable to open input stream for $uri"
          }
        input.use { stream ->
          FileOutputStream(file).use { output ->
            val buffer = ByteArray(8192)
            // The file is copied in 8 KB blocks until read returns -1 at end of stream.
            var read = stream.read(buffer)
            while (read >= 0) {
              output.write(buffer, 0, read)
              read = stream.read(buffer)
            }
          }
        }
        file
      }

      1 -> {
        @Suppress("UNCHECKED_CAST")
        (target as MutableLiveData<ArrayList<*>>).postValue(argument as ArrayList<*>)
        Unit
      }

      2 -> {
        val fragment = target as RecentFragment
        val model = argument as Text2SpeechModel
        val viewModel = fragment.viewModel
        val result = MutableLiveData<Boolean>()
        // The result is posted from the coroutine and observed with the view's lifecycle owner, so
        // onItemHandled does not run after the fragment's view is destroyed.
        viewModel.scope.launch { result.postValue(viewModel.handleItem(model)) }
        result.observe(fragment.viewLifecycleOwner) { handled ->
          fragment.onItemHandled(model, handled)
        }
        Unit
      }

      else -> {
        val fragment = target as AudioBookFileListFragment
        val model = argument as SavedAudioModel
        fragment.getViewModel().setSavedAudioFileUri(model)
        val sdkInt = Build.VERSION.SDK_INT
        // On API 30 and up, deletion goes through a MediaStore delete request that the user must
        // confirm. If savedAudioFiles is null, nothing is launched.
        if (sdkInt >= 30) {
          val uris = fragment.getViewModel().savedAudioFiles
          if (uris != null) {
            val intentSender =
              MediaStore.createDeleteRequest(fragment.requireContext().contentResolver, uris)
                .intentSender
            val request = IntentSenderRequest.Builder(intentSender).setFillInIntent(null).setFlags(2, 0).build()
            fragment.deleteRequestLauncher.launch(request)
          }
        } else if (sdkInt >= 29) {
          fragment.getViewModel().deleteSelectedSavedAudioFiles()
        } else {
          val viewModel = fragment.getViewModel()
          // Below API 29 the file is deleted directly by its path, and the view model is updated
          // only if that deletion succeeds.
          if (File(model.uriString).delete()) {
            viewModel.setSavedAudioFileUri(model)
          }
        }
        Unit
      }
    }
}
