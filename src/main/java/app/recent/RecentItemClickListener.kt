/*
 * Handles a click on one recent row, with kind choosing the action. Kind 0 asks for confirmation
 * and only then runs the delete runner for the row's model. Any other kind opens the
 * text-to-speech screen with the row's text and marks the home entry in the navigation drawer.
 * Both branches reach the fragment through the adapter's source, which must be a FragmentSource
 * owned by a RecentFragment, or the cast throws.
 */
package app.recent

import android.os.Bundle
import android.view.View
import app.pdfreader.PdfReaderActionRunner
import app.tts.background.TtsScreenFragment
import com.google.android.material.navigation.NavigationView
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.Text2SpeechModel
import holder.FragmentSource
import premium.MultiTypeAdapter
import android.app.Activity as UiContext

class RecentItemClickListener(
    private val kind: Int,
    private val adapter: MultiTypeAdapter,
    private val model: Text2SpeechModel,
) : View.OnClickListener {

    /** The form the history rows build: (adapter, model, kind). */
    constructor(adapter: MultiTypeAdapter, model: Text2SpeechModel, kind: Int) : this(kind, adapter, model)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = (adapter.source as FragmentSource).owner as RecentFragment
                val message = fragment.getString(R.string.delete_history_warning)
                // The runner is passed as a callback, so nothing is deleted unless the dialog
                // confirms.
                fragment.dialogHelper.showConfirmDialog(
                    message,
                    { PdfReaderActionRunner(2, fragment, model).invoke() }
                )
            }

            else -> {
                val fragmentNavigator = (adapter.source as FragmentSource).owner as RecentFragment
                val navigator = fragmentNavigator.fragmentNavigator
                val host = navigator.navigationHost
                val args = Bundle().apply {
                    // The row's text travels to TtsScreenFragment under this key in its arguments.
                    putString("RECENT_TTS_TEXT", model.text)
                }
                val fragment2 = TtsScreenFragment().also {
                    it.arguments = args
                }
                host.showFragment(fragment2, false, true, "Text2Speech", false)
                (host.activity as UiContext).findViewById<NavigationView>(
                    R.id.navigation_view
                ).setCheckedItem(R.id.home_screen)
            }
        }
    }
}
