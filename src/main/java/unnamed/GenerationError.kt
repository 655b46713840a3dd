package unnamed

/** A failed generation: the text shown to the user and the technical detail behind it. */
class GenerationError(@JvmField val message: String, @JvmField val technical: String)
