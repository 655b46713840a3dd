package promo

/** Receives taps on the cross-promotion app cards (MultiTypeAdapter mode 2). */
interface AppAdListener
