/*
 * Inflates the theme dialog layout, checks that each required child view exists, and stores them
 * in a z0_2 binding. onCreateView must run before onViewCreated, because the latter reads
 * viewBindings. It checks the radio button for the saved choice from the arguments and then
 * attaches themeChangeListener to the radio group. A missing child view stops creation with a
 * NullPointerException naming that view's resource.
 */
package app.ui.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.z0_2
import app.ui.listeners.CheckedChangeListener
import app.ui.binding.ViewBindingFragment
import androidx.viewbinding.ViewBindings as ViewFinder
import com.velvirel.text2speech.R

class AppThemeDialogFragment : ViewBindingFragment() {

    var preferences: AppThemePreferences? = null

    //ViewBinding
    lateinit var viewBindings: z0_2

    /**
     * Built once per fragment instance with this fragment and kind 1, then attached to the radio
     * group in onViewCreated.
     */
    val themeChangeListener = CheckedChangeListener(this, 1)

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?): View {
        val view = inflater.inflate(R.layout.app_theme_dialog, viewGroup, false)
        // Each required child is looked up in turn; the id being looked up is reported if missing
        var missingId = R.id.appThemeDark
        val appThemeDark = ViewFinder.findChildViewById(view, R.id.appThemeDark) as RadioButton?
        if (appThemeDark != null) {
            missingId = R.id.appThemeLabel
            if (ViewFinder.findChildViewById(view, R.id.appThemeLabel) as TextView? != null) {
                missingId = R.id.appThemeLight
                val appThemeLight = ViewFinder.findChildViewById(view, R.id.appThemeLight) as RadioButton?
                if (appThemeLight != null) {
                    missingId = R.id.appThemeOptions
                    val appThemeOptions = ViewFinder.findChildViewById(view, R.id.appThemeOptions) as RadioGroup?
                    if (appThemeOptions != null) {
                        missingId = R.id.appThemeSystemDefault
                        val appThemeSystemDefault =
                            ViewFinder.findChildViewById(view, R.id.appThemeSystemDefault) as RadioButton?
                        if (appThemeSystemDefault != null) {
                            missingId = R.id.divider
                            val divider = ViewFinder.findChildViewById<View>(view, R.id.divider)
                            if (divider != null) {
                                // The cast requires the layout root to be a ConstraintLayout; any
                                // other root throws ClassCastException.
                                val layout = view as ConstraintLayout
                                // appThemeLabel is required to exist but is not passed into the
                                // binding.
                                viewBindings = z0_2(
                                    layout,
                                    appThemeDark,
                                    appThemeLight,
                                    appThemeOptions,
                                    appThemeSystemDefault,
                                    divider,
                                    23
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the id set just before the failed lookup. If appThemeLight is
        // absent, it was set at that step, so appThemeLight's resource name is reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View) {
        //Set previously selected option
        val savedValue = arguments?.getInt(SAVED_VALUE_KEY) ?: -1
        val bindings = viewBindings
        val selectedOption = when(savedValue) {
            1 -> bindings.r as RadioButton
            2 -> bindings.q as RadioButton
            3 -> bindings.s as RadioButton
            else -> null
        }
        selectedOption?.isChecked = true
        (viewBindings.y as RadioGroup).setOnCheckedChangeListener(themeChangeListener)
    }

    companion object {
        private const val SAVED_VALUE_KEY = "saved_value"
    }
}
