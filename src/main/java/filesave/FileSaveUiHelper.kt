package filesave

/** The save-as-audio dialog's view helper under the name the posted runnables import. */
typealias FileSaveUiHelper = helpers.FileSaveUiHelper
