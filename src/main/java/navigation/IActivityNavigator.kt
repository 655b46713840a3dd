/*
 * Lets code in package navigation use app.billing2.IntentLauncher under the name
 * IActivityNavigator.
 */
package navigation

typealias IActivityNavigator = app.billing2.IntentLauncher
