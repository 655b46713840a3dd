/*
 * Fetches the page after activity.pageToken on the IO dispatcher, then appends it to the
 * activity's emails and stores the next token. A null next token marks the end of the list. The
 * generation captured at launch is compared with requestGeneration on both failure and success, so
 * a stale outcome is not applied after a reset that happened in the meantime.
 */
package unnamed

import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the next page of e-mails for ReadEmailActivity. A result that arrives after a reset (a
 * newer requestGeneration) is dropped.
 */
class EmailLoadTask(
    private val generation: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val activity: ReadEmailActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val token = activity.pageToken
        val page = try {
            withContext(Dispatchers.IO) { activity.emailPager.loadPage(token) }
        } catch (e: java.io.IOException) {
            if (generation == activity.requestGeneration) {
                activity.loading = false
                activity.showStatusMessage(activity.getString(R.string.email_load_failed), false)
            }
            return
        }
        if (generation != activity.requestGeneration) return
        @Suppress("UNCHECKED_CAST")
        (activity.emails as java.util.ArrayList<EmailMessage>).addAll(page.messages)
        activity.pageToken = page.nextPageToken
        activity.endReached = page.nextPageToken == null
        activity.loading = false
        // The adapter gets a copy, so later appends to emails do not change its list until the
        // next assignment.
        activity.emailAdapter.items = ArrayList(activity.emails as java.util.ArrayList<EmailMessage>)
        activity.emailAdapter.notifyDataSetChanged()
        activity.showStatusMessage(null, false)
    }
}
