/*
 * Lets code in package services use app.billing.PurchaseManager under the name BillingTasks.
 */
package services

typealias BillingTasks = app.billing.PurchaseManager
