// Kinds cut unchanged out of src/unbuilt/java/app/tts/background/ClickHandler.kt: no caller in the tree
// builds ClickHandler(3, ...) or ClickHandler(10, ...), and their types (PageCounter,
// actions.AudioBookRowAction) exist nowhere in it. Not compiled.
// (import actions.AudioBookRowAction)

            3 -> {
                val fileProgress = owner as PageCounter
                val binding = data as AudioBookDialogs
                // Update runs before the dialogs close.
                fileProgress.update()
                binding.dismissAll()
            }
            10 -> {
                val callback = owner as AudioBookRowAction
                val binding = data as AudioBookRowBinding
                callback.invoke()
                // The dialog may be null or already closed; it is dismissed only while showing.
                val dialog = binding.dialog as AlertDialog?
                val showing = dialog != null && dialog.isShowing
                if (showing) {
                    (binding.dialog as AlertDialog?)?.dismiss()
                }
            }
