/*
 * Supplies spinner rows for a list of PlayFromOption items, inflating a new PlayFromOptionBinding
 * on every call rather than reusing convertView. Both views read the option by position from the
 * constructor list and set its title; they differ only in the icon, which the drop-down view
 * toggles by isSelected. Any position outside the list's bounds throws.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.PlayFromOptionBinding
import android.content.Context as UiContext
import app.ui.util.ViewUtils
import com.velvirel.text2speech.models.PlayFromOption

class PlayFromOptionAdapter(
    val uiContext: UiContext,
    val options: List<PlayFromOption>
) : ArrayAdapter<PlayFromOption>(uiContext, android.R.layout.simple_spinner_item, options) {

    // The check icon is shown only in the drop-down list, next to the selected option.
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = PlayFromOptionBinding.inflate(LayoutInflater.from(uiContext))
        val icon = binding.icon as AppCompatImageView
        val option = options[position]
        (binding.title as TextView).text = option.title
        if (option.isSelected) {
            ViewUtils.show(icon)
        } else {
            ViewUtils.hide(icon)
        }
        return binding.root as ConstraintLayout
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = PlayFromOptionBinding.inflate(LayoutInflater.from(uiContext))
        val option = options[position]
        (binding.title as TextView).text = option.title
        // The icon is hidden here even for a selected option, so the closed spinner shows only the
        // title.
        ViewUtils.hide(binding.icon as AppCompatImageView)
        return binding.root as ConstraintLayout
    }
}
