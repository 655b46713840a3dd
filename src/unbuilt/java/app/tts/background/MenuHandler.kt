// Kind 1 cut unchanged out of src/unbuilt/java/app/tts/background/MenuHandler.kt: FragmentManager's
// own menu dispatch (i0_2 = FragmentManager: prepare / create / item selected); androidx.fragment holds it
// and no app caller builds MenuHandler(1, ...). Not compiled.
// (import app.ui.binding.i0_2)

            1 -> {
                val b = owner as i0_2
                b.s()
            }
            1 -> { (owner as i0_2).j() }
            1 -> (owner as i0_2).o()
