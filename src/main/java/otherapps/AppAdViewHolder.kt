package otherapps

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.R
import premium.MultiTypeAdapter

/** A card of another app of the maker, in the save dialog (layout other_apps_single_row). */
class AppAdViewHolder(val adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context
    val iconImageView: ImageView = view.findViewById(R.id.appIcon)
    val titleTextView: TextView = view.findViewById(R.id.appTitle)
    val descTextView: TextView = view.findViewById(R.id.appDesc)
}
