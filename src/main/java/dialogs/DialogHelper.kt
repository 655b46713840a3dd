package dialogs

/** The activity's dialog helper (AppComponent.createAnalyticsFactory builds it). */
typealias DialogHelper = app.network.AudioBookDialogs
