package dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvirel.text2speech.databinding.InfoThroughWebViewLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * A full-screen page that shows bundled HTML (the premium screen's "why upgrade") in a WebView;
 * the caller inflates the binding, loads the page and creates the dialog.
 */
class WebInfoDialog(val activity: Activity) {
    lateinit var binding: InfoThroughWebViewLayoutBinding
    val layoutInflater: LayoutInflater = activity.layoutInflater
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var dialog: AlertDialog? = null

    /** Runs when the device is online: the page is shown without the offline notice. */
    suspend fun loadWebContent() {
        binding.noInternetView.visibility = View.GONE
    }
}
