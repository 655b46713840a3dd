package app.network

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

/**
 * View binding shared by three layouts; kind tells which one:
 * 9 audio_book_item_layout (lastModified, title, totalFiles),
 * 10 fragment_t_t_s_output_list (fetchingProgressView, noSavedAudioView, permissionDeniedView,
 * savedAudioList), 11 saved_audio_screen (bottomNavigationView, tabLayout, viewPager).
 */
class AudioBookRowBinding private constructor(
    private val rootView: View,
    private val views: Array<Any?>,
    val kind: Int
) : ViewBinding {

    constructor(root: View, first: Any, second: Any, third: Any, kind: Int) :
        this(root, arrayOf(first, second, third), kind)

    constructor(root: View, first: Any, second: Any, third: Any, fourth: Any, kind: Int) :
        this(root, arrayOf(first, second, third, fourth), kind)

    override fun getRoot(): View = rootView

    // kind 9
    val lastModified: Any get() = views[0]!!
    val title: Any get() = views[1]!!
    val totalFiles: Any get() = views[2]!!

    // kind 10: the first three are the included layouts' bindings
    val fetchingProgressView: Any get() = views[0]!!
    val noSavedAudioView: Any get() = views[1]!!
    val permissionDeniedView: Any get() = views[2]!!
    val savedAudioList: RecyclerView get() = views[3] as RecyclerView

    // kind 11
    val bottomNavigationView: BottomNavigationView get() = views[0] as BottomNavigationView
    val tabLayout: TabLayout get() = views[1] as TabLayout
    val viewPager: ViewPager2 get() = views[2] as ViewPager2
}
