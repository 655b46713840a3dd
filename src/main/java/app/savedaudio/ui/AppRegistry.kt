package app.savedaudio.ui

import androidx.lifecycle.ViewModel

/**
 * View model of the saved-audio screen; the screen keeps no state of its own beyond its pages.
 */
class AppRegistry : ViewModel()
