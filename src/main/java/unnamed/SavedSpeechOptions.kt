package unnamed

/** A saved audio opened in the speech player: its kind, its file uri or folder, name and change time. */
class SavedSpeechOptions(
    @JvmField val kind: SavedSpeechKind,
    @JvmField val uri: String?,
    @JvmField val name: String?,
    @JvmField val modified: Long,
    @JvmField val folder: String?,
)
