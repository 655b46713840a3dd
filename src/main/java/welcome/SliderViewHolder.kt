/*
 * Caches one welcome slide's icon and message views, looked up once at construction, plus the
 * item's context, which the slider adapter uses to load icon drawables.
 */
package welcome

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.R

class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView
    val message: TextView
    val context: Context

    init {
        icon = itemView.findViewById(R.id.icon)
        message = itemView.findViewById(R.id.message)
        context = itemView.context
    }
}
