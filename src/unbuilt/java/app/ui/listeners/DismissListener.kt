// Branch cut unchanged out of src/unbuilt/java/app/ui/listeners/DismissListener.kt: no caller builds
// a DismissListener of another type, and its ClipboardSheet exists nowhere in the tree. Not compiled.
// (import app.sheets.ClipboardSheet)

            else -> {
                val sheet = owner as ClipboardSheet
                // viewBinding is lateinit; nothing to do when the sheet's view was never bound
                val binding = try {
                    sheet.viewBinding
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                if (binding != null) {
                    sheet.clipboardTasks.hideKeyboard(binding.A as TextInputEditText)
                }
            }
