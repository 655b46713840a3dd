/*
 * Lets code in package navigation use app.ui.FragmentLauncher under the name AppFragmentNavigator.
 */
package navigation

typealias AppFragmentNavigator = app.ui.FragmentLauncher
