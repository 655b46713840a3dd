/*
 * Gives RateUsDialogShowingTask a second name; both mean one class.
 */
package app.rating

typealias UpgradeDialogTask = app.rateus.RateUsDialogShowingTask
