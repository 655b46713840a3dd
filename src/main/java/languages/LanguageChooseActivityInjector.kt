/*
 * Lets code in package languages use app.voices.VoicesComponent under the name
 * LanguageChooseActivityInjector.
 */
package languages

typealias LanguageChooseActivityInjector = app.voices.VoicesComponent
