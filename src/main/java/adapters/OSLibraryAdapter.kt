/*
 * Feeds a RecyclerView from the libraries list, and each row shows one entry's name and
 * description. The adapter tracks no single-item changes, so a caller replaces libraries and then
 * calls refresh() to redraw every row.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.OSLibrary

/** Rows of the licence and attribution list: name and description. */
class OSLibraryAdapter : RecyclerView.Adapter<OSLibraryAdapter.LibraryHolder>() {
    /**
     * This context is optional. When it is null, rows inflate from the parent view's context.
     */
    var context: Context? = null
    var libraries: List<OSLibrary> = ArrayList()

    class LibraryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.libraryName)
        val description: TextView = view.findViewById(R.id.libraryDescription)
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * The row count follows the list's current size, so an empty list shows no rows.
     */
    override fun getItemCount() = libraries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LibraryHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.os_library_item, parent, false))

    override fun onBindViewHolder(holder: LibraryHolder, position: Int) {
        holder.name.text = libraries[position].name
        holder.description.text = libraries[position].description
    }
}
