/*
 * Wraps a CoroutineBlock as a no-argument suspend function that forwards each call.
 */
package app.coroutines

class DeferredAction(
    private val block: CoroutineBlock
) : suspend () -> Any? {

    override suspend fun invoke(): Any? = block.invoke()
}
