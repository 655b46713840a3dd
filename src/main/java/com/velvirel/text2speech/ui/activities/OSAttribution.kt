/*
 * Shows the licence and attribution screen: it inflates a view-binding layout, sets a toolbar
 * whose back arrow goes back, and fills a vertical RecyclerView with fixed entries. Each entry is
 * an OSLibrary made from a title string and a description string. All entries are built inside
 * onCreate, handed to OSLibraryAdapter in one assignment, and then refresh is called on the
 * adapter. Nothing here is read from storage or the network, so the list is rebuilt each time the
 * activity is created.
 */
package com.velvirel.text2speech.ui.activities

import adapters.OSLibraryAdapter

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvirel.text2speech.common.BaseActivity

import com.velvirel.text2speech.R
import com.velvirel.text2speech.databinding.ActivityOsattributionBinding
import com.velvirel.text2speech.models.OSLibrary

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry-point annotation, which lets Hilt inject into this activity; no injected fields are
 * declared in this class.
 */
@AndroidEntryPoint
class OSAttribution : BaseActivity() {

    /**
     * Assigned first thing in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivityOsattributionBinding
    /**
     * Nullable because it is only created in onCreate, after the layout is set.
     */
    private var libraryAdapter: OSLibraryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, and its root is passed straight to setContentView, so every
        // view below is reached through this binding.
        viewBinding = ActivityOsattributionBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        viewBinding.toolbar.title = getString(R.string.licence_and_attribution)
        // The navigation click calls onBackPressed, which leaves the screen the same way the
        // system back button does.
        viewBinding.toolbar.setNavigationIcon(getDrawable(R.drawable.back_white_24))
        viewBinding.toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }
        setSupportActionBar(viewBinding.toolbar)

        // The adapter gets its context right after construction and before it is attached to the
        // list, so it is already set when the RecyclerView first asks for rows.
        libraryAdapter = OSLibraryAdapter()
        libraryAdapter!!.context = this
        // Vertical and not reversed, so entries appear top to bottom in the order they are added
        // below.
        viewBinding.osLibraryList.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding.osLibraryList.adapter = libraryAdapter

        // The adapter was created just above, so this block always runs; it only scopes the list
        // building to the adapter.
        libraryAdapter?.let { adapter ->

            val list: MutableList<OSLibrary> = ArrayList()
            // The first constructor argument is the title and the second the description; the
            // order of these add calls is the display order.
            list.add(
                OSLibrary(
                    "Android Opensource Framework",
                    "This application is built for Android Mobile platform using Google's Android Application Framework. To design it's UI and different screen it uses several UI components provided by Google's Android Application Framework. To store local data privately inside the app it also uses Shared preference from Android Application Framework"
                )
            )

            list.add(
                OSLibrary(
                    "Google's Material Design",
                    "The beautiful UI of the Application is designed using Google's Material Design concept and library."
                )
            )

            // Entries that point to a library's source add it as a second paragraph, after the
            // "\n\n" break in the description.
            list.add(
                OSLibrary(
                    "Circleimageview",
                    "To render circular image the application use the open-source library circleimageview or (de.hdodenhof:circleimageview:3.0.1).\n\n" +
                        "This library is available at https://github.com/hdodenhof/CircleImageView"
                )
            )

            list.add(
                OSLibrary(
                    "Glide Image Loading Library",
                    "The application needs to render image at several places. To load image efficiently the application uses Glide Image Loading Library by bumptech.\n\n" +
                        "This library is available at https://github.com/bumptech/glide"
                )
            )

            list.add(
                OSLibrary(
                    "keyboardvisibilityevent ",
                    "To check if phone's keyboard is visible or not the application uses keyboardvisibilityevent by yshrsmz.\n\n" +
                        "This library is available at https://github.com/yshrsmz/KeyboardVisibilityEvent"
                )
            )

            list.add(
                OSLibrary(
                    "Google's Firebase",
                    "To track application crashes, application usage analytics the app uses Google's firebase. It uses Firebase Core, Firebase Analytics, Firebase Crashlytics from Firbase Package."
                )
            )

            list.add(
                OSLibrary(
                    "Google's Exoplayer",
                    "The In App Audio player to play and stop Saved TTS as Audio is build using Google's Exoplayer. \n\n" +
                        "This library is available at https://github.com/google/ExoPlayer"
                )
            )

            list.add(
                OSLibrary(
                    "Google's Room Persistence Library",
                    "The app saves recent TTS internally so that user can use them further. To store this data it uses Google's Room Persistence Library."
                )
            )

            list.add(
                OSLibrary(
                    "Google's TTS Engine",
                    "To create Text To Speech output, save audio it uses Google's TTS Engine and Google's Speech Data."
                )
            )

            list.add(
                OSLibrary(
                    "Google's Flexbox Layout",
                    "To design flexible layout it uses Google's Flexbox Layout. It provides much more control on UI designing when the UI component has flexible width.\n\n" +
                        "This library is available at https://github.com/google/flexbox-layout"
                )
            )

            list.add(
                OSLibrary(
                    "Google's GSON",
                    "To serialize-deserialize data it uses Google's GSON.\n\n" +
                        "This library is available at  https://github.com/google/gson"
                )
            )

            list.add(
                OSLibrary(
                    "Google's Billing Library",
                    "The app offers in app purchase. To handle in app purchase and payment flow the app uses Google's Billing Library"
                )
            )

            list.add(
                OSLibrary(
                    "Unity Ad Network",
                    "The app uses ads in it's free version. To show various formats of ads like full screen ads, banner ads, video ads, native ads it uses Unity Ad Network"
                )
            )

            list.add(
                OSLibrary(
                    "Facebook Audience Network",
                    "The app uses ads in it's free version. To show various formats of ads like full screen ads, banner ads, video ads, native ads it uses Facebook Audience Network"
                )
            )

            list.add(
                OSLibrary(
                    "flaticon.com",
                    "It uses various icon directly downloaded from https://flaticon.com"
                )
            )

            list.add(
                OSLibrary(
                    "flatuicolors.com",
                    "For UI theme and colors it uses various color combination from https://flatuicolors.com"
                )
            )

            // The list is assigned whole, after all sixteen entries are added, and refresh is
            // called only after that, so the adapter never receives a partly built list.
            adapter.libraries = list
            adapter.refresh()
        }
    }

    /**
     * A fixed value of 0, not read anywhere in this class.
     */
    companion object {
        const val FLAGS_NONE = 0
    }
}
