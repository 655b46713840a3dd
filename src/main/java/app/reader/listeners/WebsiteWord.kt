/*
 * An immutable pair of an index and a word's text; equality compares both fields.
 */
package app.reader.listeners

data class WebsiteWord(
    val index: Int,
    val text: String
)
