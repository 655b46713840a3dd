package app.navigation

/** The navigator that opens the premium (billing) screens, under the name the TTS screen imports. */
typealias BillingIntentLauncher = app.billing2.IntentLauncher
