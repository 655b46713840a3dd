/*
 * Puts the request as JSON in the "request" extra and starts PremiumTtsService as a foreground
 * service.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.velvirel.text2speech.models.ProTtsRequest
import com.velvirel.text2speech.services.PremiumTtsService

/** Starts PremiumTtsService for one Pro speech request. */
object PremiumTtsStarter {
    @JvmStatic
    fun startService(context: Context, request: ProTtsRequest) {
        val intent = Intent(context, PremiumTtsService::class.java).putExtra("request", request.toJson())
        // On API 26+ the service must call startForeground soon after it starts, or the system
        // stops it.
        ContextCompat.startForegroundService(context, intent)
    }
}
