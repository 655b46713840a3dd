package holder

import records.HistoryListener

/** Holds the screen that owns a list (kind 16: the Recent fragment for its history rows). */
class FragmentSource(@JvmField val kind: Int, @JvmField val owner: Any?) : HistoryListener
