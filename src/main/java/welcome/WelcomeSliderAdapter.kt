/*
 * Supplies the welcome slider's four fixed pages, each a localized message paired with an icon,
 * built in the constructor from string and drawable resources. The RecyclerView asks for a
 * SliderViewHolder per page, inflated from the item layout, then binds each by position, loading
 * the icon through the holder's context.
 */
package welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.WelcomeMessage

class WelcomeSliderAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater
    val items: ArrayList<WelcomeMessage>

    init {
        inflater = LayoutInflater.from(context)
        items = ArrayList()
        items.add(WelcomeMessage(ContextCompat.getString(context, R.string.different_language), R.drawable.language_white_24))
        items.add(WelcomeMessage(ContextCompat.getString(context, R.string.different_voice), R.drawable.voice_white_48))
        items.add(WelcomeMessage(ContextCompat.getString(context, R.string.save_tts_as_audio_file), R.drawable.audio_file_white_48))
        items.add(WelcomeMessage(ContextCompat.getString(context, R.string.read_pdf_and_website_msg), R.drawable.pdf_file_white_48))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SliderViewHolder instances.
        val viewHolder = holder as SliderViewHolder
        val message = items[position]
        viewHolder.icon.setImageDrawable(viewHolder.context.getDrawable(message.iconId))
        viewHolder.message.text = message.desc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the view its layout params.
        return SliderViewHolder(inflater.inflate(R.layout.welcome_slider_item_layout, parent, false))
    }

}
