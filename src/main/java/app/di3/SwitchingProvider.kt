/*
 * Builds objects on demand for two components from one Provider class: switchGroup 0 selects the
 * activity-level AppComponent, any other value the ApplicationComponent, and index selects which
 * object get() creates. Most cases construct a fresh object on every call; cases 13, 15 and 18
 * reuse other providers of the same component for their dependencies. An index with no case throws
 * AssertionError carrying that index.
 */
package app.di3

import android.content.Context
import androidx.room.Room
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvirel.text2speech.db.AppDB
import com.velvirel.text2speech.models.PlayFromOptionRepo
import app.audiobook.AudioBookFilesFetcher
import app.audiobook.AudioBookFolderFetcher
import app.audiobook.AudioFileMigration
import app.audiobook.SavedAudioDeleter
import app.audiobook.SavedAudioFetcher
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask as AdStrategyTracker
import app.ads.IapTrackingStore
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.RateUSPopupTrackingTasks as RateUsStore
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AppFunctionalityTrackingTask as FunctionalityTracker
import app.billing.PurchaseSettings
import app.billing.PurchaseManager
import app.core.ComponentHost
import app.dao.ModelDaoHolder
import app.navigation.FragmentNavigation
import app.tts.AudioFileStorage
import app.tts.AudioGallerySaver
import app.tts.UriTextReader
import app.tts.PrivateStorageCleaner
import app.ui.FragmentLauncher
import app.billing2.IntentLauncher
import app.ui.clipboard.ClipboardHelper
import dagger.hilt.internal.GeneratedComponent

class SwitchingProvider(
    val component: GeneratedComponent,
    val index: Int,
    val switchGroup: Int
) : dagger.internal.Provider<Any> {

    override fun get(): Any {
        // Because the non-zero branch is a catch-all, a wrong group number surfaces as a
        // ClassCastException at the component cast, not as an AssertionError.
        when (switchGroup) {
            0 -> {
                // The shared object is used as the launcher context, cast to ComponentHost and
                // asked for its supportFragmentManager, so case 1 needs it to be all of these.
                val context = (component as AppComponent).sharedServices
                return when (index) {
                    0 -> IntentLauncher(context)
                    1 -> FragmentLauncher(
                        FragmentNavigation(
                            activity = context,
                            host = context as ComponentHost,
                            fm = context.supportFragmentManager
                        )
                    )
                    else -> throw AssertionError(index)
                }
            }
            else -> {
                // Here context is the component itself; the Android context is
                // applicationHolder.context.
                val context = component as ApplicationComponent
                return when (index) {
                    0 -> AdStrategyTracker(context.applicationHolder.context)
                    1 -> AudioFileStorage(context.applicationHolder.context)
                    2 -> PurchaseManager(context.applicationHolder.context)
                    3 -> ClipboardHelper(context.applicationHolder.context)
                    4 -> AudioGallerySaver(context.applicationHolder.context)
                    5 -> IapTrackingStore(context.applicationHolder.context)
                    6 -> RateUsStore(context.applicationHolder.context)
                    7 -> PurchaseSettings(context.applicationHolder.context)
                    8 -> SavedAudioDeleter(context.applicationHolder.context)
                    9 -> SavedAudioFetcher(context.applicationHolder.context)
                    10 -> AudioBookFilesFetcher(context.applicationHolder.context)
                    11 -> AudioBookFolderFetcher(context.applicationHolder.context)
                    12 -> UriTextReader(context.applicationHolder.context)
                    13 -> {
                        // The DAO holder asks provider 14 for the database on each get(), so it
                        // shares whatever instance that provider returns.
                        val db = context.appDbProvider.get() as AppDB
                        ModelDaoHolder(db.modelDao())
                    }
                    14 -> {
                        val applicationContext = context.applicationHolder.context.applicationContext
                        Room.databaseBuilder(applicationContext, AppDB::class.java, "text22speech_database")
                            .fallbackToDestructiveMigration()
                            .build()
                            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                    }
                    15 -> PrivateStorageCleaner(context.fileIOTasksProvider.get() as AudioFileStorage)
                    // getInstance returns the process-wide analytics instance, so this case does
                    // not create a new object per call.
                    16 -> FirebaseAnalytics.getInstance(context.applicationHolder.context)
                    17 -> {
                        val appContext = context.applicationHolder.context
                        val tracker = FunctionalityTracker()
                        val sharedPreferences = appContext.getSharedPreferences("functionality_tracker", Context.MODE_PRIVATE)
                        tracker.preferences = sharedPreferences
                        // One editor is created here and kept by the tracker; edits through it
                        // persist only after apply or commit.
                        val editor = sharedPreferences.edit()
                        tracker.editor = editor
                        tracker
                    }
                    // Depends on providers 1 and 4 of the same component, resolved at the time
                    // this case runs.
                    18 -> AudioFileMigration(
                        context.applicationHolder.context,
                        context.fileIOTasksProvider.get() as AudioFileStorage,
                        context.saveAudioToGalleryProvider.get() as AudioGallerySaver
                    )
                    19 -> PlayFromOptionRepo(context.applicationHolder.context)
                    else -> throw AssertionError(index)
                }
            }
        }
    }
}
