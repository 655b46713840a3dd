package app.ui.binding

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** Binding of the Recent screen (recent_screen): the empty message and the list. */
class RecentScreenBinding(
    @JvmField val noRecentTtsMessage: LinearLayout,
    @JvmField val recentTtsList: RecyclerView,
)
