// Kinds cut unchanged out of src/unbuilt/java/app/coroutines/LanguageUpdateTask.kt: 0 is DataStore's
// state check, 1 is Firebase Sessions' remote-config error log; the real libraries hold these and
// no app caller passes these kinds. Not compiled.

            0 -> return (argument as StoreState) !is UninitializedState
            // Logs a failed remote config fetch.
            1 -> {
                Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: ${argument as String}")
                return Unit
            }
            // Restores the default language and voice on the TTS screen.
