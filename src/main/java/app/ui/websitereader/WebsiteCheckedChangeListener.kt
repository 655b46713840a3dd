package app.ui.websitereader

import android.view.KeyEvent
import android.widget.CompoundButton
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

/**
 * Treats the callback as the reader activity and toggles auto-play. The Chip-internal type 0 is
 * kept in src/unbuilt/lib.
 */
class WebsiteCheckedChangeListener(private val callback: KeyEvent.Callback, private val type: Int) :
  CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    when (type) {
      else -> {
        val activity = callback as WebsiteReaderActivity
        activity.viewModel.autoplay = isChecked
        val url = activity.viewModel.url
        // With no URL loaded, only the auto-play flag changes and nothing is reloaded.
        if (url != null) {
          activity.updatePlayButton()
          activity.viewModel
          // Cleared so the reload fills the chunks afresh instead of keeping ones parsed under the
          // old setting.
          activity.viewModel.chunks = emptyList()
          activity.viewModel
          // Reload the page so the content is parsed again with the new setting.
          activity.viewBinding.websiteView.loadUrl(url)
        }
      }
    }
  }
}
