package unnamed

import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.scanText.ScanTextActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The e-mail of the scan screen ("email_id"). Kind 3 is the flow's body: it emits the message read
 * through the [EmailRepository] given as source. Kind 2 collects the flow given as source into the
 * screen: the body is shown and read, or the load failure is reported.
 */
class EmailLoadBlock(
    private val source: Any,
    private val activity: ScanTextActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        if (kind == 3) {
            val id = activity.intent.getStringExtra("email_id").orEmpty()
            val message = withContext(Dispatchers.IO) { (source as EmailRepository).load(id) }
            (receiver as FlowCollector<EmailMessage>).emit(message)
            return
        }
        val state = activity.getState()
        (source as Flow<EmailMessage>)
            .catch {
                state.loading = false
                activity.showError(R.string.email_load_failed)
            }
            .collect { message ->
                state.emailBody = message.body ?: message.snippet
                state.emailLoaded = true
                state.loading = false
                activity.updateScanViews()
            }
    }
}
