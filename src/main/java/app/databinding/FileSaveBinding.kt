package app.databinding

/** The save-as-audio dialog binding under the name the dialog's click listener imports. */
typealias FileSaveBinding = databinding.FileSaveBinding
