/*
 * Another name for HomeFragmentComponent; both names denote one type.
 */
package app.base

typealias HiltFragmentInjector = app.home.HomeFragmentComponent
