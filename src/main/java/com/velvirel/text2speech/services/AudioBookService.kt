package com.velvirel.text2speech.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log

import audiobook.FileSaver
import androidx.core.app.NotificationCompat as n_2
import com.velvirel.text2speech.models.Text2SpeechModel
import kotlinx.coroutines.CoroutineScope as e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import app.service.AudioBookBinder

import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy
import com.itextpdf.text.pdf.parser.TextExtractionStrategy
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.AudioBookPage
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity


import app.handlers.DelegatingHandler


import app.tts.Text2SpeechTask

/**
 * Lifecycle: onCreate creates saveTask, which buildProgressNotification reads, so a notification
 * can only be built after onCreate has run.
 */
class AudioBookService : Service() {

    val serviceScope: e_2 = CoroutineScope(Dispatchers.IO)

    lateinit var fileSaver: FileSaver
    lateinit var text2SpeechTask: Text2SpeechTask
    var pdfParser: PdfReaderContentParser? = null
    private var saveTask: DelegatingHandler? = null

    /**
     * A binder exists from construction, and onCreate replaces it, so onBind returns the one made
     * in onCreate.
     */
    var binder: AudioBookBinder = AudioBookBinder(this)

    var documentUri: Uri? = null

    // Pages of the book and the number of the current page.
    var audioBookPages: MutableList<AudioBookPage> = mutableListOf()
    /**
     * iText page numbers start at 1, not 0.
     */
    var currentPageNumber = 1

    // Set by the save dialog before the save job starts: an audio book save, single (1) or
    // multiple (2) files, and the speech settings to save with.
    var isAudioBook = true
    var saveMode = 1
    var audioConfig: Text2SpeechModel? = null



    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        Log.e("AudioBookService", "onCreate: called")
        binder = AudioBookBinder(this)

        saveTask = DelegatingHandler(12, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("AudioBookService", "onDestroy: called!")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null && intent.action == "action_save_audio_book") {
            // The save action is recognised, but nothing is started here.
        }

        // If the system kills the service, it does not restart it unless start intents are still
        // pending.
        return START_NOT_STICKY
    }

    fun extractPageText(audioBookPage: AudioBookPage) {
        // 2: the text comes from a PDF document
        if (audioBookPage.textSource == 2) {

            try {
                // The parser is built once per document from documentUri and then reused for later
                // pages, so documentUri must be set before the first PDF page is read. If opening
                // fails, pdfParser stays null, the !! below throws into the outer catch, the page
                // text is left unchanged, and the next call tries to open it again.
                if (pdfParser == null) {
                    try {
                        val reader = PdfReader(
                            contentResolver.openInputStream(documentUri!!)
                        )
                        pdfParser = PdfReaderContentParser(reader)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                // Saves time by not initializing it everytime
                // initializing when required only.
                val strategy: TextExtractionStrategy = pdfParser!!.processContent(
                    audioBookPage.pageIndex,
                    SimpleTextExtractionStrategy()
                )
                // A null result also ends in the catch below, so the page text is only set when
                // extraction succeeds.
                val pageText = strategy.resultantText!!
                audioBookPage.text = pageText

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }



    // region inner classes or helpers
    companion object {
        const val FLAGS_NONE = 0

        fun buildProgressNotification(
            audioBookService: AudioBookService,
            progress: Int
        ): Notification {
            val handler = audioBookService.saveTask!!
            val title: String = audioBookService.getString(R.string.saving_tts_as_file)
            val message: String = audioBookService.getString(R.string.saving_tts_as_audio_file)
            // This throws ClassCastException if target is not an AudioBookService.
            val context = handler.target as AudioBookService
            val audioBookActivityIntent: Intent = Intent(
                context,
                AudioBookActivity::class.java
            )
            // Tapping the notification opens AudioBookActivity in a fresh task, clearing any task
            // it already had.
            audioBookActivityIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            var pendingAudioBook: PendingIntent
            // From Android 12 on, a PendingIntent must state its mutability. Older versions use
            // FLAG_UPDATE_CURRENT, which updates the existing PendingIntent with request code 0
            // instead of making a new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingAudioBook = PendingIntent.getActivity(
                    context,
                    0,
                    audioBookActivityIntent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                pendingAudioBook = PendingIntent.getActivity(
                    context,
                    0,
                    audioBookActivityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // Notification channels exist only from Android 8.0. Creating a channel whose ID
            // already exists adds no second channel, so this may run on every update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "TTS~FileSaveNotification", title, NotificationManager.IMPORTANCE_LOW
                )
                val notificationManager: NotificationManager =
                    context.getSystemService<NotificationManager>(NotificationManager::class.java)
                notificationManager.createNotificationChannel(channel)
            }
            val notification: n_2.Builder =
                n_2.Builder(context, "TTS~FileSaveNotification")
            notification.setSmallIcon(R.drawable.ic_notification_tts)
            notification.setContentTitle(title)
            notification.setContentText(message)
            notification.setContentIntent(pendingAudioBook)
            notification.setOnlyAlertOnce(true)
            // Zero or any negative progress takes this branch. A positive value is stored
            // unchanged next to the fixed 100, with no clamping.
            if (progress <= 0) {
                notification.setProgress(0, 0, true)
            } else {
                notification.setProgress(100, progress, false)
            }
            return notification.build()
        }
    }
    // endregion
}
