package app.editor

/** Activity injector: AppComponent implements it; the activity's inject() casts its generated component to it. */
interface EditorComponent
