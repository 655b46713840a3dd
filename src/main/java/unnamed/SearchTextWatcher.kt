/*
 * Debounces the e-mail search box: each edit stores the trimmed query on the activity, cancels any
 * pending search job and starts one in the activity's lifecycle scope that reloads the list after
 * 400 ms.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Typing in the e-mail search restarts the search 400 ms after the last change. */
class SearchTextWatcher(private val activity: ReadEmailActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString()?.trim().orEmpty()
        // An edit that leaves the trimmed query unchanged, such as a trailing space, keeps the
        // pending job.
        if (query == activity.searchQuery) return
        activity.searchQuery = query
        activity.searchJob?.cancel(null)
        activity.searchJob = activity.lifecycleScope.launch {
            delay(400)
            activity.loadEmails(true)
        }
    }
}
