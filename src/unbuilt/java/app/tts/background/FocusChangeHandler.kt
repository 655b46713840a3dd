// Library-only kinds cut unchanged out of src/unbuilt/java/app/tts/background/FocusChangeHandler.kt
// (Material text-field end-icon focus delegates (za.c_2 / za.i_2)); the real Material library holds this job and no app caller passes these kinds. Not compiled.

            1 -> {
                val toggle = owner as c_2
                toggle.s(toggle.t())
            }
            else -> {
                val state = owner as i_2
                // Focus is recorded before p() runs; losing focus also calls s(false) and clears
                // m.
                state.l = hasFocus
                state.p()
                if (!hasFocus) {
                    state.s(false)
                    state.m = false
                }
            }
