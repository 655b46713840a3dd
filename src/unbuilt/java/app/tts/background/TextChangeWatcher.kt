// Kind 2 cut unchanged out of src/unbuilt/java/app/tts/background/TextChangeWatcher.kt: AppCompat
// SearchView's own query watcher (its minified fields); the library holds it and no app caller builds
// TextChangeWatcher(2, ...). Not compiled.
// (imports: android.text.TextUtils, androidx.appcompat.widget.SearchView)

            2 -> {
                val b = owner as SearchView
                // The current text is stored in b.J0 before the emptiness check.
                val isEmpty = TextUtils.isEmpty(b.N.getText().also { b.J0 = it })
                b.v(!isEmpty)
                var closeVisibility = View.GONE
                if (b.H0 && !b.A0 && isEmpty) {
                    b.S.visibility = View.GONE
                    closeVisibility = View.VISIBLE
                }
                b.U.visibility = closeVisibility
                b.r()
                b.u()
                // b.w0 is notified only when the query differs from the last one kept in b.I0, so
                // identical text does not notify it twice.
                if (b.w0 != null && !TextUtils.equals(query, b.I0)) {
                    b.w0.k(query.toString())
                }
                b.I0 = query.toString()
            }
