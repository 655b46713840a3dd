package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.PremiumCache

/**
 * Base of the app's plain view models: the scope their background jobs run in, off the main thread
 * (results come back through postValue), cancelled when the view model is cleared. Callers name it
 * scope or coroutineScope.
 */
open class IapCacheViewModel : ViewModel() {
    val scope: CoroutineScope by lazy { CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO) }

    val coroutineScope: CoroutineScope
        get() = scope

    /** The premium cache (paid flag, packs, purchase info); the component sets it. */
    lateinit var cacheHelper: PremiumCache
}
