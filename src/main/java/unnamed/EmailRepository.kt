package unnamed

import android.content.Context
import java.io.IOException

/** Reads one e-mail from the mail provider. */
class EmailRepository(private val context: Context) {
    @Throws(IOException::class)
    fun load(id: String): EmailMessage = MailProvider.getMessage(context, id)
}
