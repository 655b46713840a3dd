// Branches cut unchanged from src/unbuilt/java/androidx/room/f_2.kt: Room's own internals
// (RoomRawQuery, Transactor, TriggerBasedInvalidationTracker), which the real room-runtime holds.
      0 -> {
        return RoomRawQuery.a(input as SqlStatement)
      }

      1 -> {
        return TransactorKt.a(input as SqlStatement)
      }

      2 -> {
        return TriggerBasedInvalidationTracker.c(input as SqlStatement)
      }
