package app.voices

/** Activity injector: AppComponent implements it; the activity's inject() casts its generated component to it. */
interface VoicesComponent
