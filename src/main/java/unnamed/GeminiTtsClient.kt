/*
 * Turns a text into one Pro speech WAV by asking an HTTP server for each part of it. synthesize
 * first checks the coin balance, then cuts the text with split and sends each part through
 * postWithRetry and post. It appends the returned PCM bytes and records each part's start and end
 * time, then wraps the bytes with wav and hands them to onAudio. Progress goes both to the
 * onProgress callback and to ProTtsGeneration's phase, whose busyRetry flag is set while a busy
 * server is being waited on. Coins are taken only after every part has come back.
 */
package unnamed

import android.content.Context
import android.util.Base64
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.GeminiTtsOptions
import com.velvirel.text2speech.models.ProVoicePack
import com.velvirel.text2speech.tasks.functionalTasks.SpeechPart
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Client of the Pro speech server. The text goes in parts of up to [PART_CHARS] characters; each
 * part is posted as JSON to `<server>/v1/tts` and comes back as 16-bit PCM (base64), which is
 * joined into one WAV file. The server address is the setting "server_url" of the prefs "pro_tts"
 * (default R.string.pro_tts_server_url). The speech is paid in coins: one per
 * [ProVoicePack.CHARACTERS_PER_COIN] characters, checked against the wallet before the first part.
 */
class GeminiTtsClient(private val context: Context) {

    internal suspend fun synthesize(
        text: String,
        options: GeminiTtsOptions,
        onProgress: (Int, Int) -> Unit,
        onAudio: (ProTtsAudio) -> Unit,
    ) {
        // Rounds up. If CHARACTERS_PER_COIN were 100, 250 characters would cost 3 coins, and an
        // empty text costs 0.
        val cost = (text.length + ProVoicePack.CHARACTERS_PER_COIN - 1) / ProVoicePack.CHARACTERS_PER_COIN
        val wallet = BalanceStore(context)
        // A wallet with nothing stored counts as 0 coins, so any text with a nonzero cost is
        // refused before a request is sent.
        val balance = wallet.fetch()?.amount ?: 0
        if (balance < cost) throw NoCoinsException("no_coins: $cost needed, $balance held")

        // Blank text gives no parts: nothing is posted, nothing is charged, and the WAV holds only
        // its header.
        val parts = split(text)
        val pcm = ByteArrayOutputStream()
        val timings = ArrayList<SpeechPart>(parts.size)
        var sampleRate = 24000
        for ((index, part) in parts.withIndex()) {
            // Part numbers given to onProgress and GenerationProgress start at 1.
            onProgress(index + 1, parts.size)
            ProTtsGeneration.transitionTo(context, GenerationPhase.GENERATING,
                GenerationProgress(text.length, index + 1, parts.size, null))
            val answer = postWithRetry(part, options, index + 1, parts.size, text.length)
            sampleRate = answer.optInt("sampleRate", sampleRate)
            val bytes = Base64.decode(answer.getString("pcm"), Base64.DEFAULT)
            // Times come from the byte count at 2 bytes per mono sample: 48000 bytes at 24000 Hz
            // is 1000 ms. The start is taken before this part is written and the end after it, so
            // consecutive parts touch.
            val startMs = pcm.size() * 1000L / (sampleRate * 2L)
            pcm.write(bytes)
            timings.add(SpeechPart(part, startMs, pcm.size() * 1000L / (sampleRate * 2L)))
        }
        ProTtsGeneration.transitionTo(context, GenerationPhase.FINISHING, null)
        // Charged from the balance read at the start. An exception in any part leaves the wallet
        // untouched.
        wallet.save(balance - cost)
        val durationMs = pcm.size() * 1000L / (sampleRate * 2L)
        onAudio(ProTtsAudio(wav(pcm.toByteArray(), sampleRate), durationMs, timings))
    }

    /** Posts one part; a busy server (429, 503) is asked again up to [BUSY_RETRIES] times. */
    private suspend fun postWithRetry(part: String, options: GeminiTtsOptions, index: Int, count: Int, total: Int): JSONObject {
        var attempt = 0
        while (true) {
            try {
                return post(part, options).also {
                    // Clearing the flag and sending GENERATING again tells the screens the wait
                    // for a busy server is over.
                    if (ProTtsGeneration.busyRetry) {
                        ProTtsGeneration.busyRetry = false
                        ProTtsGeneration.transitionTo(context, GenerationPhase.GENERATING, GenerationProgress(total, index, count, null))
                    }
                }
            } catch (e: ProTtsServerException) {
                // Only 429 and 503 are retried. Other codes, and errors that are not
                // ProTtsServerException, end the generation at once. With BUSY_RETRIES = 3, a part
                // is posted at most four times, with waits of 2, 4 and 6 seconds.
                if ((e.code != 429 && e.code != 503) || attempt >= BUSY_RETRIES) throw e
                attempt++
                ProTtsGeneration.busyRetry = true
                ProTtsGeneration.transitionTo(context, GenerationPhase.GENERATING, GenerationProgress(total, index, count, null))
                delay(2000L * attempt)
            }
        }
    }

    private fun post(part: String, options: GeminiTtsOptions): JSONObject {
        val base = context.getSharedPreferences("pro_tts", Context.MODE_PRIVATE)
            .getString("server_url", null) ?: context.getString(R.string.pro_tts_server_url)
        // The spoken text is the inline tags followed by the part after pause control, joined by
        // one space. A blank piece is dropped.
        val body = JSONObject()
            .put("text", listOf(options.inlineTags(), options.applyPauseControl(part)).filter { it.isNotBlank() }.joinToString(" "))
            .put("voice", options.voiceName)
            .put("instructions", options.sampleContext())
            .toString().toByteArray()
        // Trailing slashes of the address are removed so the path is joined with exactly one.
        val connection = URL(base.trimEnd('/') + "/v1/tts").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 15000
            connection.readTimeout = 120000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            if (code != 200) {
                // When the server sends an error body, it becomes part of the message; without
                // one, the message is just "HTTP" and the code.
                val error = connection.errorStream?.use { String(it.readBytes()) }.orEmpty()
                throw ProTtsServerException(code, "HTTP $code $error".trim())
            }
            return JSONObject(connection.inputStream.use { String(it.readBytes()) })
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val PART_CHARS = 1500
        const val BUSY_RETRIES = 3

        /** Parts of at most [PART_CHARS] characters, cut after a sentence or a space where possible. */
        fun split(text: String): List<String> {
            val parts = ArrayList<String>()
            var rest = text.trim()
            while (rest.length > PART_CHARS) {
                val window = rest.substring(0, PART_CHARS)
                // Cut point just after the last sentence mark that is followed by whitespace
                // inside the window. A mark on the window's last character is not seen, because
                // its whitespace lies outside.
                val sentence = Regex("[.!?…]\\s").findAll(window).lastOrNull()?.range?.first?.plus(1) ?: -1
                // Without a sentence end, cut at the last space; with no space, cut hard at
                // PART_CHARS. Example: 1600 characters with ". " at index 999 give a first part of
                // 1000 characters and a second of the 599 trimmed characters after the space.
                val cut = if (sentence > 0) sentence else window.lastIndexOf(' ').takeIf { it > 0 } ?: PART_CHARS
                parts.add(rest.substring(0, cut).trim())
                rest = rest.substring(cut).trim()
            }
            if (rest.isNotEmpty()) parts.add(rest)
            return parts
        }

        /** A mono 16-bit PCM WAV file. */
        fun wav(pcm: ByteArray, sampleRate: Int): ByteArray {
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            // The RIFF size counts everything after its own field, which is the 36 remaining
            // header bytes plus the data: 48000 bytes of PCM give 48036.
            header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
            // Format chunk: size 16, PCM format 1, one channel, the sample rate, a byte rate of
            // twice the rate, block align 2, and 16 bits per sample.
            header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(sampleRate)
                .putInt(sampleRate * 2).putShort(2).putShort(16)
            header.put("data".toByteArray()).putInt(pcm.size)
            return header.array() + pcm
        }
    }
}
