/*
 * Lets code in package di use app.di3.AppComponent under the name ActivityComponentImpl.
 */
package di

typealias ActivityComponentImpl = app.di3.AppComponent
