package history

/** The Recent rows' click listener under the name the adapter imports. */
typealias HistoryItemClickListener = app.recent.RecentItemClickListener
