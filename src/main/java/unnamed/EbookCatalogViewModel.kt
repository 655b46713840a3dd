package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/** What the e-book grid shows: the books so far, and whether a page is loading or failed. */
data class EbookCatalogState(
    val books: List<Ebook> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val failed: Boolean = false,
    val moreFailed: Boolean = false,
    val nextPage: Int? = null,
)

/** Loads the catalogue page by page for the current topic and search query. */
class EbookCatalogViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var initialized = false
    @JvmField var topic: String = ""
    @JvmField var query: String = ""

    val state = MutableStateFlow(EbookCatalogState())
    private val source = EbookSource(application)
    private var job: Job? = null

    /** Starts over with the first page. */
    fun load() {
        job?.cancel()
        state.value = EbookCatalogState(loading = true)
        job = viewModelScope.launch { fetch(1, emptyList()) }
    }

    /** Appends the next page, unless one is loading or the last page is shown. */
    fun loadMore() {
        val current = state.value
        val next = current.nextPage ?: return
        if (current.loading || current.loadingMore) return
        state.value = current.copy(loadingMore = true, moreFailed = false)
        job = viewModelScope.launch { fetch(next, current.books) }
    }

    private suspend fun fetch(page: Int, before: List<Ebook>) {
        state.value = try {
            val result = withContext(Dispatchers.IO) { source.fetch(topic, query, page) }
            EbookCatalogState(books = before + result.books, nextPage = result.nextPage)
        } catch (e: IOException) {
            if (before.isEmpty()) EbookCatalogState(failed = true)
            else EbookCatalogState(books = before, moreFailed = true, nextPage = page)
        }
    }
}
