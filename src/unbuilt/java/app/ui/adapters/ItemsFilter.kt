// Library-only parts cut unchanged out of src/unbuilt/java/app/ui/adapters/ItemsFilter.kt: mode 1
// (suggestions) is AppCompat SearchView's SuggestionsAdapter filter (z2_2); the real library holds it
// and no app caller builds that mode. Not compiled.

    /**
     * Starts in suggestions mode with no adapter, so anySuggestionsAdapter must be assigned before
     * the filter runs.
     */
    constructor() : this(suggestions, null)


    override fun convertResultToString(resultValue: Any?): CharSequence {
        when (mode) {
            suggestions -> return (anySuggestionsAdapter as z2_2).c(
                resultValue as Cursor,
            )

            else -> return super.convertResultToString(resultValue)
        }
    }


            suggestions -> {
                val suggester = anySuggestionsAdapter as z2_2
                val filter = suggester.H
                val query = text?.toString() ?: ""
                //rather dont provide suggestions on cases like this when search view is invisible
                val cursor = if (filter.getVisibility() == View.VISIBLE
                    && filter.windowVisibility == View.VISIBLE
                ) {
                    try {
                        // Reading count here keeps any work that getCount triggers on the worker
                        // thread; the value itself is discarded.
                        suggester.i(suggester.I, query)
                            .also { it?.count ?: 0 }
                    } catch (e: RuntimeException) {
                        // A failing query yields no cursor, so the results below report count 0
                        // instead of the exception escaping the filter.
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                        null
                    }
                } else null
                val results = FilterResults()
                if (cursor != null) {
                    results.count = cursor.getCount()
                    results.values = cursor
                } else {
                    results.count = 0
                    results.values = null
                }
                return results
            }


            suggestions -> {
                val suggester = (anySuggestionsAdapter as z2_2)
                val prevCursor = suggester.x
                // Null values (search view hidden or query failed) leave the current cursor in
                // place, and the cursor already held is never passed to b again.
                if (filterResults.values != null) {
                    val cursor = filterResults.values as Cursor
                    if (cursor !== prevCursor) suggester.b(cursor)
                }
            }

