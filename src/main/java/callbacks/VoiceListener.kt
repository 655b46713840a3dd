package callbacks

/** The language sheet, as the voice chips' adapter holds it (MultiTypeAdapter voice mode). */
interface VoiceListener
