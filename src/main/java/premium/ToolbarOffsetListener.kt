/*
 * Shows the collapsing toolbar's title only while the app bar is fully collapsed. scrollRange and
 * titleShown are Ref holders, so their values persist across offset events and are shared with
 * whoever created them. On the first event, -1 in scrollRange is replaced by the bar's total
 * scroll range. For example, with a range of 300, an offset of -300 sums to 0 and shows the title,
 * while an offset of -120 sums to 180 and clears a title that is shown.
 */
package premium

import android.graphics.Color
import com.google.android.material.appbar.AppBarLayout
import com.velvirel.text2speech.R
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import ua.PremiumAppBinding
import kotlin.jvm.internal.Ref

class ToolbarOffsetListener(
    val scrollRange: Ref.IntRef,
    val toolbarBinding: PremiumAppBinding,
    val activity: PremiumAppActivity,
    val titleShown: Ref.BooleanRef,
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        (toolbarBinding.collapsingToolbarLayout as CollapsingToolbarLayout).run {
            if (scrollRange.element == -1) {
                // The range is read only once; later layout changes to the bar are not picked up.
                scrollRange.element = appBarLayout.totalScrollRange
            }
            // The toolbar is fully collapsed when the offset cancels the whole scroll range
            if (scrollRange.element + verticalOffset == 0) {
                title = activity.getString(R.string.upgrade)
                setCollapsedTitleTextColor(Color.WHITE)
                titleShown.element = true
            } else if (titleShown.element) {
                title = " "
                titleShown.element = false
            }
        }
    }
}
