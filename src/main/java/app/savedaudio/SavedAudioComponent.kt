package app.savedaudio

/** Activity injector: AppComponent implements it; the activity's inject() casts its generated component to it. */
interface SavedAudioComponent
