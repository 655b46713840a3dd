package app.ui.listeners

/** The save dialog's view model under the name the background jobs read it by (kind 11 saves the model). */
typealias LanguageCallback = FileSaveViewModel
