package app.recent

import app.dao.ModelDaoHolder
import app.viewmodel2.IapCacheViewModel
import com.velvirel.text2speech.models.Text2SpeechModel

/**
 * View model of the Recent screen: the recent texts come from the repository (newest first); one
 * can be removed, or all cleared.
 */
class LanguageCallback : IapCacheViewModel() {
    lateinit var text2SpeechModelRepo: ModelDaoHolder

    /** Removes one recent text; true once its row is gone. */
    suspend fun handleItem(model: Text2SpeechModel): Boolean = text2SpeechModelRepo.dao.delete(model) > 0
}
