package app.dialogs

import android.view.View
import android.widget.AdapterView
import com.velvirel.text2speech.models.PlayFromOption

/** Spinner listener of the "play from" options: hands the chosen option on. */
class PlayFromSelectionListener(
    val onSelected: (PlayFromOption) -> Unit,
    val options: List<PlayFromOption>,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position in options.indices) {
            onSelected(options[position])
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
