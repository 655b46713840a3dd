/*
 * Holds one row of a MultiTypeAdapter list; the constructor looks up the title TextView and the
 * icon ImageView once, so binding code can reuse them.
 */
package premium

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvirel.text2speech.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as r0_2

class ProFeatureViewHolder(val adapter: MultiTypeAdapter, val rootView: View): r0_2(rootView){
    val titleTextView: TextView
    val iconImageView: ImageView

    init {
        titleTextView = rootView.findViewById(R.id.proFeatureTitle)
        iconImageView = rootView.findViewById(R.id.proFeatureIcon)
    }
}
