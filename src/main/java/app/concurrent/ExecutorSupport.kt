package app.concurrent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The compiled form of `scope.launch(context) { block(this) }` as the callers write it: the last
 * argument is the default-argument mask (3 = context and start left at their defaults).
 */
object ExecutorSupport {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend (Any?) -> Any?, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block(this) }
}
