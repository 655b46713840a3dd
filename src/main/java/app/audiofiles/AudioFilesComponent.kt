package app.audiofiles

/** Fragment injector: ScopedComponent implements it; the fragment's inject() casts its generated component to it. */
interface AudioFilesComponent
