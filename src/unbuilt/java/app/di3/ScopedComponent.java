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

/**
 * Stores the app module and the parent AppComponent exactly as passed, with no null check. It adds
 * no state of its own beyond those two references.
 */
public final class ScopedComponent implements HomeFragmentComponent, HomeDialogComponent, SheetComponent, SheetDialogComponent, SheetListComponent, SheetPickerComponent, ModelsComponent,
        FeedbackComponent, DialogComponent, DialogSheetComponent, DialogListComponent, AboutComponent, Text2SpeechComponent, AudioFilesComponent,
        hh.b_2, kh.a_2 {
    public final AppRegistry appModule;
    public final AppComponent component;

    public ScopedComponent(AppRegistry appModule, AppComponent component) {
        this.appModule = appModule;
        this.component = component;
    }
}
