package app.home

import com.velvirel.text2speech.ui.home.HomeActivity

/** Activity injector of HomeActivity (implemented by AppComponent). */
interface HomeComponent {
    fun injectHomeActivity(activity: HomeActivity)
}
