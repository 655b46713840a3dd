/*
 * Another name for FragmentLauncher; both names denote one type.
 */
package app.billing2

typealias FragmentNavigator = app.ui.FragmentLauncher
