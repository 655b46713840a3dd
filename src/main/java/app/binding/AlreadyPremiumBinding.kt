package app.binding

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvirel.text2speech.R

/**
 * Binding of the home TTS screen (layout home_screen), filled view by view in
 * TtsScreenFragment.onCreateView. Other files read the same binding under the names TtsScreenBinding
 * (inputLayout, languageLayout, audioControllerLayout, linearLayoutInput) and m7.h_2 (letter
 * fields c, g, h, the generated-binding order from a = root).
 */
class AlreadyPremiumBinding {
    lateinit var root: ConstraintLayout
    var adContainerCardView: Any? = null
    var audioControllerView: Any? = null
    var bannerAdContainer: Any? = null
    var bottomNavigationView: Any? = null
    var containerScrollView: Any? = null
    var inputView: Any? = null
    var loadingOverlayView: Any? = null
    var moreToolsOption: Any? = null
    var playbackOptionView: Any? = null

    val inputLayout: Any? get() = inputView
    val languageLayout: Any? get() = playbackOptionView
    val audioControllerLayout: Any? get() = audioControllerView

    /** The column that holds the input and the option cards (shown once speaking starts). */
    val linearLayoutInput: LinearLayout?
        get() = root.findViewById(R.id.linearLayoutInput)

    val c: Any? get() = audioControllerView
    val f: Any? get() = containerScrollView
    val g: Any? get() = inputView
    val h: Any? get() = loadingOverlayView
    val rootView: View get() = root
}
