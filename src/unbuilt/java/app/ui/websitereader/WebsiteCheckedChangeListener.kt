/*
 * For type 0, forwards a compound button's checked change to the E member of the Chip passed as
 * the callback, and does nothing when E is null. Other types are ignored.
 */
package app.ui.websitereader

import android.view.KeyEvent
import android.webkit.WebView
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity

class WebsiteCheckedChangeListener(private val callback: KeyEvent.Callback, private val type: Int) :
  CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    when (type) {
      0 -> {
        (callback as Chip).E?.onCheckedChanged(button, isChecked)
      }

    }
  }
}
