package m7

/** The home screen binding under the letter name some listeners read it by (c, g, h). */
typealias h_2 = app.binding.AlreadyPremiumBinding
