package app.language

/** The playback-options card binding under the name the header toggle reads it by. */
typealias LanguageOptionsBinding = app.playback.PlaybackOptionBinding
