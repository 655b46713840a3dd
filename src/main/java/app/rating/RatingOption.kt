package app.rating

/** One reason of the low-rating dialog: the text shown and the text sent. */
data class RatingOption(val title: String, val value: String)
