package app.playback

import com.google.android.material.card.MaterialCardView

/**
 * Binding of the home screen's playback-options card: highlight checkbox, divider, option
 * container, "play from" spinner and the header. The header toggle reads it as
 * LanguageOptionsBinding (languageHeader, languageDivider).
 */
class PlaybackOptionBinding(
    val root: MaterialCardView,
    val highlightTextCheckbox: Any?,
    val divider: Any?,
    val optionContainer: Any?,
    val playFromSpinner: Any?,
    val playbackOptions: Any?,
) {
    val languageHeader: Any? get() = playbackOptions
    val checkBox: Any? get() = highlightTextCheckbox
    val languageDivider: Any? get() = divider
}
