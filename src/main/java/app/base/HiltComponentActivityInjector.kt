/*
 * Another name for ActivityInjector; both names denote one type.
 */
package app.base

typealias HiltComponentActivityInjector = app.di3.ActivityInjector
