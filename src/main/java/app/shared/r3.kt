package app.shared

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binding of a language row (language_single_row), read by letter fields: c = defaultLanguageBadge,
 * d = language_country, e = languageCountryImage, f = language_title, g = the row (root).
 */
class r3(
    @JvmField val a: ConstraintLayout,
    @JvmField val c: View,
    @JvmField val b: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
) {
    val root: ConstraintLayout get() = a
}
