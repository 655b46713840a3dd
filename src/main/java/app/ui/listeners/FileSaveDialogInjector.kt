/*
 * Gives app.dialogs.DialogComponent a second name here, adding no new type.
 */
package app.ui.listeners

typealias FileSaveDialogInjector = app.dialogs.DialogComponent
