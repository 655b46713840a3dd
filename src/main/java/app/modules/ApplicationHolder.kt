package app.modules

import android.content.Context

/** Holds the Application context for the singleton component (Hilt's application-context module). */
class ApplicationHolder(@JvmField val context: Context)
