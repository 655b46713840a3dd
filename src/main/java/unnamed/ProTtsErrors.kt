/*
 * Maps a failure to a GenerationError holding a message for the user and error.toString() as the
 * technical text.
 */
package unnamed

import android.content.Context
import com.velvirel.text2speech.R
import java.io.IOException

/** Turns a failed Pro generation into the text the screens show. */
object ProTtsErrors {
    fun describe(context: Context, error: Throwable): GenerationError {
        // Walks the cause chain, so a coin error wrapped in another exception still gives the
        // credits message. Coin checks come first, so an error that matches both shows credits.
        val chain = generateSequence(error) { it.cause }
        val message = when {
            chain.any { it is NoCoinsException || CoinErrors.extract(it) != null } ->
                context.getString(R.string.pro_tts_failed_credits)
            chain.any { it is IOException } -> context.getString(R.string.generation_error_network)
            else -> context.getString(R.string.generation_error_generic)
        }
        return GenerationError(message, error.toString())
    }
}
