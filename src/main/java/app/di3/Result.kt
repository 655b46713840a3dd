package app.di3

/** Outcome of a background job posted to a LiveData: Success with its data, or Failure. */
sealed class Result
