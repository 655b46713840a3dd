package app.sequence

import app.tutorial.TutorialStep

/** The tutorial's steps, shown one after another in the order they were added. */
class TutorialSequence(val delayCount: Int) {
    val steps: MutableList<TutorialStep> = ArrayList()

    /** Shows the steps from index on, skipping those already shown. */
    fun start(index: Int) {
        var i = index
        while (i < steps.size && steps[i].wasShown()) i++
        if (i >= steps.size) return
        steps[i].show(i == steps.size - 1) { start(i + 1) }
    }
}
