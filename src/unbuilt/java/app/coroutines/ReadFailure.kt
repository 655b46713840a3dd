/*
 * A read result that keeps the Throwable which made the read fail.
 */
package app.coroutines

class ReadFailure(version: Int, readException: Throwable) : ReadResult(version) {
    val exception: Throwable = readException
}
