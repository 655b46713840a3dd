/*
 * Supplies a shared UTF-8 Charset as a static field; loading the object also looks up five more
 * standard charsets.
 */
package app.text

import java.nio.charset.Charset

object Charsets {
    @JvmField
    val UTF_8: Charset = Charset.forName("UTF-8")

    init {
        Charset.forName("UTF-16")
        Charset.forName("UTF-16BE")
        Charset.forName("UTF-16LE")
        Charset.forName("US-ASCII")
        Charset.forName("ISO-8859-1")
    }
}
