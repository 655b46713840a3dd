/*
 * Robolectric checks of the dependency wiring: the application is TextToSpeechApp, returns the
 * same component on each call, and its scoped providers hand out one instance each. Two more tests
 * build HomeActivity through its full lifecycle and check that the activity, its view model and,
 * after the home fragment is shown, the TtsScreenFragment and its view model all have their fields
 * set.
 */
package com.velvirel.text2speech.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.di3.ApplicationComponent;
import app.tts.background.Text2SpeechViewModel;
import app.tts.background.TtsScreenFragment;
import com.velvirel.text2speech.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application builds the singleton component, and a screen gets its fields through it. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechAppTest {
    @Test
    public void applicationHoldsOneSingletonComponent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TextToSpeechApp);
        TextToSpeechApp app = (TextToSpeechApp) RuntimeEnvironment.getApplication();
        ApplicationComponent component = (ApplicationComponent) app.generatedComponent();
        // Two calls returning the same object show the component is kept rather than rebuilt.
        assertSame(component, app.generatedComponent());
        // Scoped bindings are built once.
        assertSame(component.getFileIOTasksProvider().get(), component.getFileIOTasksProvider().get());
        assertSame(component.getAppDbProvider().get(), component.getAppDbProvider().get());
    }

    @Test
    public void homeScreenGetsItsInjectedFields() {
        // setup() runs the activity through onCreate and on to resume before the fields are
        // checked.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(activity.fragmentNavigator);
        assertNotNull(activity.activityNavigator);
        assertNotNull(activity.dialogHelper);
        // Its view model comes from the component's view-model map, with its fields set.
        assertNotNull(activity.getViewModel().cacheHelper);
        assertNotNull(activity.getViewModel().adStrategyTrackingTask);
    }

    @Test
    public void homeFragmentGetsItsInjectedFieldsAndViewModel() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.fragmentNavigator.showHomeFragment();
        // The transaction queued by showHomeFragment is run now so getCurrentFragment finds the
        // fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        TtsScreenFragment fragment = (TtsScreenFragment) activity.fragmentNavigator.getFragmentHelper().getCurrentFragment();
        assertNotNull(fragment.text2SpeechTask);
        assertNotNull(fragment.clipboardTasks);
        assertNotNull(fragment.activityNavigator);
        assertNotNull(fragment.adsHelper);
        Text2SpeechViewModel viewModel = fragment.getViewModel();
        // The repository's DAO is checked, not only the repository, so the chain reaches the
        // database.
        assertNotNull(viewModel.ttsModelRepo.getDao());
        assertNotNull(viewModel.firebaseAnalytics);
        assertNotNull(viewModel.privateStorageCleanupTask);
    }
}
