/*
 * Collects the catalogue view model's state and redraws the e-book screen on every emission. The
 * skeleton shimmers only while a load runs with no books yet, and the grid shows whenever there
 * are books. The message view is hidden on each pass, and showState is called only for a failure
 * or a finished empty load. The adapter receives every state.
 */
package unnamed

import android.view.View
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.ebook.EbookCatalogActivity
import kotlinx.coroutines.CoroutineScope

/** Shows the catalogue state on the e-book screen: skeleton while the first page loads, the grid, or a message. */
class LoadEbooksAction(private val activity: EbookCatalogActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.getViewModel().state.collect { state ->
            val binding = activity.binding
            val firstLoad = state.loading && state.books.isEmpty()
            binding.ebookSkeleton.visibility = if (firstLoad) View.VISIBLE else View.GONE
            if (firstLoad) binding.ebookSkeleton.startShimmer() else binding.ebookSkeleton.stopShimmer()
            binding.ebookGrid.visibility = if (state.books.isEmpty()) View.GONE else View.VISIBLE
            binding.ebookState.visibility = View.GONE
            // A failure is checked first, so a failed load with no books shows the error, not the
            // empty message.
            when {
                state.failed -> activity.showState(R.drawable.ebook_state_error, R.string.ebook_error_title, R.string.ebook_error_message, true)
                !state.loading && state.books.isEmpty() ->
                    activity.showState(R.drawable.ebook_state_empty, R.string.ebook_empty_title, R.string.ebook_empty_message, false)
            }
            activity.adapter.submit(state)
        }
    }
}
