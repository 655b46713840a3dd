/*
 * Searches Throwable's public methods once, at object initialization, for addSuppressed taking a
 * single Throwable. The match is exposed as addSuppressedMethod, which is null when no method
 * matches.
 */
package app.util.reflect

import java.lang.reflect.Method

object SuppressedExceptionReflection {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        val getSuppressedMethod: Method?

        val throwableMethods = (Throwable::class.java as Class<*>).methods

        var add: Method? = null
        for (method: Method in throwableMethods) {
            // The name and the exact single Throwable parameter must both match before the first
            // hit is taken.
            if (method.name == "addSuppressed" && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                add = method
                break
            }
        }
        addSuppressedMethod = add

        var get: Method? = null
        for (method: Method in throwableMethods) {
            if (method.name == "getSuppressed") {
                get = method
                break
            }
        }
        getSuppressedMethod = get
    }
}
