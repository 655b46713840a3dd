package unnamed

import android.content.Context
import com.velvirel.text2speech.R
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A book of the catalogue: [link] is its page, [coverUrl] its cover image (may be empty). */
data class Ebook(val id: Long, val title: String, val author: String, val coverUrl: String, val link: String)

/** One page of books; [nextPage] is null on the last page. */
data class EbookPage(val books: List<Ebook>, val nextPage: Int?)

/**
 * The e-book catalogue web service: `GET <server>/books?topic=&search=&page=` answers
 * `{"next": url|null, "results": [{"id", "title", "authors": [{"name"}], "formats": {mime: url}}]}`.
 * An empty topic lists the most popular books. The server's address is the setting
 * prefs "ebook_catalog" / "server_url" (default R.string.ebook_catalog_server_url).
 */
class EbookSource(context: Context) {
    private val appContext = context.applicationContext

    val serverUrl: String
        get() = appContext.getSharedPreferences("ebook_catalog", 0)
            .getString("server_url", null) ?: appContext.getString(R.string.ebook_catalog_server_url)

    @Throws(IOException::class)
    fun fetch(topic: String, query: String, page: Int): EbookPage {
        val url = StringBuilder(serverUrl.trimEnd('/')).append("/books?page=").append(page)
        if (topic.isNotEmpty()) url.append("&topic=").append(URLEncoder.encode(topic, "UTF-8"))
        if (query.isNotEmpty()) url.append("&search=").append(URLEncoder.encode(query, "UTF-8"))
        val connection = URL(url.toString()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            if (connection.responseCode != 200) throw IOException("catalogue answered ${connection.responseCode}")
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val results = json.getJSONArray("results")
            val books = ArrayList<Ebook>(results.length())
            for (i in 0 until results.length()) {
                val item = results.getJSONObject(i)
                val authors = item.optJSONArray("authors")
                val author = if (authors != null && authors.length() > 0) authors.getJSONObject(0).optString("name") else ""
                val formats = item.optJSONObject("formats") ?: JSONObject()
                val link = formats.optString("text/html", formats.optString("text/plain; charset=utf-8", ""))
                books.add(Ebook(item.getLong("id"), item.optString("title"), author, formats.optString("image/jpeg", ""), link))
            }
            val next = if (json.isNull("next")) null else page + 1
            return EbookPage(books, next)
        } catch (e: org.json.JSONException) {
            throw IOException("unreadable catalogue answer", e)
        } finally {
            connection.disconnect()
        }
    }
}
