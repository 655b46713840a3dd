package bindings

/** The save-as-audio dialog binding under the name the file-name watcher imports. */
typealias FileSaveBinding = databinding.FileSaveBinding
