package app.reader.listeners

import android.webkit.ValueCallback
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.json.JSONTokener

class WordsCallback(val activity: WebsiteReaderActivity) : ValueCallback<String> {
    override fun onReceiveValue(result: String?) {
        WebsiteReaderActivity.DEFAULT_INDEX

        // The script result arrives JSON-encoded; blank, literal null, or a non-string value all
        // give null.
        val rawJson = result
            ?.takeUnless { it.isBlank() || it == "null" }
            ?.let { JSONTokener(it).nextValue() as? String }

        // Without a result the previous chunks stay unchanged.
        if (rawJson == null) {
            activity.autoplayChunks()
            return
        }

        val root = try {
            JSONObject(rawJson)
        } catch (_: Throwable) {
            // Malformed JSON clears the chunks before autoplay starts.
            activity.viewModel.chunks = emptyList()
            activity.autoplayChunks()
            return
        }

        val words = root.optJSONArray("words")
            ?.let { array ->
                buildList {
                    for (i in 0 until array.length()) {
                        val word = array.optString(i).trim()
                        // Blank entries are skipped, but each word keeps its array index, so
                        // indices can have gaps.
                        if (word.isNotEmpty()) add(WebsiteWord(i, word))
                    }
                }
            }
            .orEmpty()

        // Groups words into chunks of at most 180 characters; a chunk of 80 or more characters
        // is also closed after a word ending in sentence punctuation.
        activity.viewModel.chunks = if (words.isEmpty()) {
            emptyList()
        } else {
            val chunks = ArrayList<SpeechChunk>()
            val currentWords = ArrayList<WebsiteWord>()
            val currentLength = Ref.IntRef()
            for (word in words) {
                // One space is counted between words: "ab" then "cde" gives 2 + 1 + 3 = 6.
                val nextLength = if (currentWords.isEmpty()) {
                    word.text.length
                } else {
                    currentLength.element + 1 + word.text.length
                }
                // Only when a word is already pending and this word would push the length past
                // 180.
                if (currentWords.isNotEmpty() && nextLength > 180) {
                    flushWordChunk(currentWords, chunks, currentLength)
                }
                currentWords.add(word)
                // Based on size after adding, so the first word of a chunk counts without a
                // leading space.
                currentLength.element = if (currentWords.size == 1) {
                    word.text.length
                } else {
                    currentLength.element + 1 + word.text.length
                }
                if (currentLength.element >= 80 &&
                    word.text.lastOrNull() in listOf('.', '!', '?', ':', ';')
                ) {
                    flushWordChunk(currentWords, chunks, currentLength)
                }
            }
            // Called once more after the loop with whatever currentWords still holds.
            flushWordChunk(currentWords, chunks, currentLength)
            chunks
        }
        activity.autoplayChunks()
    }
}

/**
 * Closes the pending words into one SpeechChunk (text joined by single spaces, each word's range
 * in that text) and empties the buffer. An empty buffer adds nothing.
 */
fun flushWordChunk(words: ArrayList<WebsiteWord>, chunks: ArrayList<SpeechChunk>, length: Ref.IntRef) {
    if (words.isNotEmpty()) {
        val ranges = ArrayList<WordRange>()
        val text = StringBuilder()
        for (word in words) {
            if (text.isNotEmpty()) text.append(' ')
            ranges.add(WordRange(word.index, text.length, text.length + word.text.length))
            text.append(word.text)
        }
        chunks.add(SpeechChunk("chunk_" + chunks.size + "_" + words[0].index, text.toString(), words[0].index, ranges))
    }
    words.clear()
    length.element = 0
}
