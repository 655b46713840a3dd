/*
 * Lets code in package pdfreader use app.pdfreader.PdfReaderComponent under the name
 * PdfReaderActivityInjector.
 */
package pdfreader

typealias PdfReaderActivityInjector = app.pdfreader.PdfReaderComponent
