/*
 * Failure variant of Result, carrying the exception that caused it.
 */
package app.di3

data class Failure(val exception: Exception) : Result()
