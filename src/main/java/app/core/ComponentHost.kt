package app.core

/** The activity that holds the fragment container (HomeActivity). */
typealias ComponentHost = host.IAppFragmentManager
