package unnamed

/** What a saved audio is: one audio file, or a folder of part files (a saved audiobook). */
enum class SavedSpeechKind { FILE, FOLDER }
