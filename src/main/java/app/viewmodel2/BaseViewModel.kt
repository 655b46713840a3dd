package app.viewmodel2

import android.app.Application

/**
 * Base of the screen view models that need the application: the paid flag is read from the
 * premium cache ("premium_user"), never set here.
 */
open class BaseViewModel(val app: Application) : IapCacheViewModel() {
    fun isPremiumUser(): Boolean = cacheHelper.isPremium()
}
