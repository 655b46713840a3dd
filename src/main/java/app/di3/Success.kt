package app.di3

/**
 * Result variant that carries the data of a finished operation.
 */
data class Success(val data: Any?) : Result()
