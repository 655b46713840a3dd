package app.ui.listeners

import app.dao.ModelDaoHolder
import app.tts.AudioFileStorage
import app.tts.AudioGallerySaver
import app.viewmodel2.IapCacheViewModel
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * State of the save-as-audio dialog: whether it saves an audiobook (else the home screen's text),
 * and the helpers the component injects: the saved-files storage, the gallery copier, the
 * recent-texts repository and analytics.
 */
class FileSaveViewModel : IapCacheViewModel() {
    var isAudioBook = false

    var isAudio: Boolean
        get() = isAudioBook
        set(value) {
            isAudioBook = value
        }

    lateinit var fileIOTasks: AudioFileStorage
    lateinit var saveAudioToGalleryTask: AudioGallerySaver
    lateinit var ttsModelRepo: ModelDaoHolder
    lateinit var firebaseAnalytics: FirebaseAnalytics
}
