package app.ui.websitereader

import android.view.KeyEvent
import android.webkit.WebView
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

/**
 * Type 0 forwards to the chip's E listener. Any other type treats the callback as the reader
 * activity and toggles auto-play.
 */
class WebsiteCheckedChangeListener(private val callback: KeyEvent.Callback, private val type: Int) :
  CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    when (type) {
      0 -> {
        (callback as Chip).E?.onCheckedChanged(button, isChecked)
      }

      else -> {
        val activity = callback as WebsiteReaderActivity
        activity.viewModel.autoPlay = isChecked
        val url = activity.viewModel.url
        // With no URL loaded, only the auto-play flag changes and nothing is reloaded.
        if (url != null) {
          activity.updateControls()
          activity.viewModel
          // Cleared so the reload fills the chunks afresh instead of keeping ones parsed under the
          // old setting.
          activity.viewModel.parsedChunks = emptyList()
          activity.viewModel
          // Reload the page so the content is parsed again with the new setting.
          (activity.viewBinding.o as WebView).loadUrl(url)
        }
      }
    }
  }
}
