package app.databinding

/** The home screen binding under the name the click listener reads it by. */
typealias TtsScreenBinding = app.binding.AlreadyPremiumBinding
