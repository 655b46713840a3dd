/*
 * Runs the database calls in a suspend context and reports each result through postValue, which is
 * allowed off the main thread.
 */
package app.recent

import androidx.lifecycle.MutableLiveData
import com.velvirel.text2speech.models.Text2SpeechModel

class RecentTtsLoader(
    private val viewModel: LanguageCallback,
) {
    suspend fun loadList(out: MutableLiveData<List<Text2SpeechModel>>) {
        val list = viewModel.text2SpeechModelRepo.dao.getAll()
        // A null result becomes an empty list, so the observer shows the empty message.
        out.postValue(list.orEmpty())
    }

    suspend fun loadFlag(out: MutableLiveData<Boolean>) {
        viewModel.text2SpeechModelRepo.dao.deleteAll()
        // Posts true after deleting everything, the Boolean that RecentObserver mode 0 expects.
        out.postValue(true)
    }
}
