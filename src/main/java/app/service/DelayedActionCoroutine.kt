package app.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Suspends the calling coroutine for five seconds. */
val delayedAction: suspend CoroutineScope.() -> Unit = { delay(5000L) }
