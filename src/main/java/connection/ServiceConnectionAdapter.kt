package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.service.AudioBookBinder
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity

/**
 * The audio book screen's connection to AudioBookService: the service is kept on the activity
 * while bound.
 */
class ServiceConnectionAdapter(private val kind: Int, private val activity: AudioBookActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.audioBookService = (service as? AudioBookBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.audioBookService = null
    }
}
