// Library-only kinds cut unchanged out of src/unbuilt/java/app/tts/background/TouchHandler.kt
// (Material end-icon touch timing (za.i_2)); the real Material library holds this job and no app caller passes these kinds. Not compiled.

            1 -> {
                val state = owner as i_2
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Time since the previous ACTION_UP; e.g. ups at 1000 and 1200 ms give 200,
                    // which keeps m, while 1000 and 1400 give 400 and clear m before t().
                    val delta = SystemClock.uptimeMillis() - state.o
                    if (delta in 0..300) {
                    } else {
                        state.m = false
                    }
                    state.t()
                    // After t() runs, m is set again and this up becomes the reference time for
                    // the next one.
                    state.m = true
                    state.o = SystemClock.uptimeMillis()
                }
                return false
            }
