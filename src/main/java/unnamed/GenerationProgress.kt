package unnamed

/** Size and progress of the running Pro generation; [audioPath] is set once the audio is saved. */
class GenerationProgress(
    @JvmField val characterCount: Int,
    @JvmField val currentPart: Int = 0,
    @JvmField val partCount: Int = 0,
    @JvmField val audioPath: String? = null,
)
