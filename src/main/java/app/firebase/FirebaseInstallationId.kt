/*
 * Data holder pairing a nullable installation id with a nullable auth token.
 */
package app.firebase

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
