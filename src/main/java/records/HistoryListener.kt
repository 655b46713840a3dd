package records

/** The Recent list's owner, as the history rows' adapter holds it (MultiTypeAdapter history mode). */
interface HistoryListener
