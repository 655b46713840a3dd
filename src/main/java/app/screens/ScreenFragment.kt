package app.screens

import app.base.HiltFragment

/**
 * Base of the screens shown in the home activity's fragment container (the saved-audio screen):
 * an injected fragment.
 */
abstract class ScreenFragment : HiltFragment()
