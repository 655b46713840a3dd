package unnamed

/** Repeat of the speech player: off, the whole speech, or the current sentence. */
enum class RepeatMode { OFF, ALL, SEGMENT }
