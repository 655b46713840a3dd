/*
 * Fragment-level component that only keeps references to the app-wide AppRegistry and to the
 * AppComponent that owns it. It forwards ViewModel factory requests to that AppComponent. Builders
 * come from AppComponent.fragmentComponentBuilder, and each build() returns a new ScopedComponent
 * tied to the same AppComponent.
 */
package app.di3;

import app.about.AboutComponent;
import app.audiofiles.AudioFilesComponent;
import app.dialogs.DialogComponent;
import app.dialogs.DialogListComponent;
import app.dialogs.DialogSheetComponent;
import app.feedback.FeedbackComponent;
import app.home.HomeDialogComponent;
import app.home.HomeFragmentComponent;
import app.models.ModelsComponent;
import app.sheets.SheetComponent;
import app.sheets.SheetDialogComponent;
import app.sheets.SheetListComponent;
import app.sheets.SheetPickerComponent;
import app.tts.background.Text2SpeechComponent;

public final class ScopedComponent implements HomeFragmentComponent, HomeDialogComponent, SheetComponent, SheetDialogComponent, SheetListComponent, SheetPickerComponent, ModelsComponent,
        FeedbackComponent, DialogComponent, DialogSheetComponent, DialogListComponent, AboutComponent, Text2SpeechComponent, AudioFilesComponent,
        dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final AppRegistry appModule;
    /**
     * The activity component that created the builder; it is the same for every fragment component
     * built from that builder.
     */
    public final AppComponent component;

    // The same two references under the names the fragments read.
    public final AppComponent activityComponent;
    public final AppRegistry singletonComponent;
    public final AppRegistry activityComponentImpl;
    public final AppComponent appComponentImpl;

    public ScopedComponent(AppRegistry appModule, AppComponent component) {
        this.appModule = appModule;
        this.component = component;
        this.activityComponent = component;
        this.singletonComponent = appModule;
        this.activityComponentImpl = appModule;
        this.appComponentImpl = component;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Uses the owning activity's name list, so fragments and their activity see the same 15
        // class names, but each call creates a new factory.
        return component.createRemoteConfigs();
    }

    /** Builds the fragment component for one fragment of the activity. */
    static final class Builder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private final AppRegistry appModule;
        private final AppComponent component;

        Builder(AppRegistry appModule, AppComponent component) {
            this.appModule = appModule;
            this.component = component;
        }

        @Override
        public Builder fragment(androidx.fragment.app.Fragment fragment) {
            // The fragment argument is not stored, so components from this builder hold no
            // reference to any particular fragment.
            return this;
        }

        @Override
        public dagger.hilt.android.components.FragmentComponent build() {
            // Every build() creates a new component, even when called again for the same fragment.
            return new ScopedComponent(appModule, component);
        }
    }
}
