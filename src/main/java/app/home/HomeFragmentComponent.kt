package app.home

/** Fragment injector: ScopedComponent implements it; the fragment's inject() casts its generated component to it. */
interface HomeFragmentComponent
