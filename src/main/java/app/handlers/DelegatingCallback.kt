package app.handlers

/**
 * The saved-audio screen's delete listener (kind 2, SavedAudioFragment.deleteListener); nothing in
 * the tree calls it, so it only keeps its kind and screen.
 */
class DelegatingCallback(val kind: Int, val target: Any?)
