package premium

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvirel.text2speech.R
import k4.r0_2

/**
 * Looks up a feature row's title and icon once, when the holder is created.
 */
class ProFeatureViewHolder(val adapter: MultiTypeAdapter, val rootView: View): r0_2(rootView){
    val title: TextView
    val icon: ImageView

    init {
        title = rootView.findViewById(R.id.proFeatureTitle)
        icon = rootView.findViewById(R.id.proFeatureIcon)
    }
}
