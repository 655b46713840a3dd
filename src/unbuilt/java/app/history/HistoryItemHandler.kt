// Selectors cut unchanged out of src/unbuilt/java/app/history/HistoryItemHandler.kt: 0 and 1 are the
// Room-generated DAO's insert and delete adapters (the DAO is now Room's own Text2SpeechModelDao_Impl);
// no app caller passes these selectors. Not compiled.
// (imports: app.common.TaskHolder, app.db.DbConnection)

            0 -> {
                val dao = owner as TaskHolder
                val connection = result as DbConnection
                (dao.inserter as HistoryInsertAdapter).insertAndReturnId(connection, model)
            }

            1 -> {
                val dao = owner as TaskHolder
                val connection = result as DbConnection
                (dao.handler as HistoryDeleteAdapter).handle(
                    connection,
                    model
                )
            }

