package audiobook

import android.app.NotificationManager
import android.content.Context
import com.velvirel.text2speech.services.AudioBookService

/**
 * The audio book save job run on AudioBookService's scope: every page's text is read (PDF pages
 * from the document), the service's notification is shown, and the speech task writes the pages
 * as audio into Audio_Books/<fileName>/ (one merged file in save mode 1, else one file a part).
 */
class FileSaver(private val service: AudioBookService, private val fileName: String) : Runnable {
    override fun run() {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, AudioBookService.buildProgressNotification(service, 0))
        service.audioBookPages.forEach { service.extractPageText(it) }
        val texts = ArrayList(service.audioBookPages.map { it.text }.filter { it.isNotBlank() })
        if (texts.isEmpty()) return
        val task = service.text2SpeechTask
        service.audioConfig?.let { task.applyModel(it) }
        task.applySpeechSettings()
        task.saveIntoMultipleFiles(fileName, texts, true, service.saveMode == 1)
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
