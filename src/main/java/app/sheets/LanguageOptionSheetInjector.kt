/*
 * Another name for SheetComponent; both names denote one interface.
 */
package app.sheets

typealias LanguageOptionSheetInjector = app.sheets.SheetComponent
