package app.tutorial

/** Where a tutorial step's card is shown relative to its target view. */
enum class TutorialPosition {
    TOP,
    BOTTOM,
}
