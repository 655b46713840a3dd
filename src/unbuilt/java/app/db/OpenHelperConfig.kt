/*
 * Immutable bundle of the context, optional name, callback and no-backup flag.
 */
package app.db

import android.content.Context

class OpenHelperConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: OpenHelperCallback,
    @JvmField val useNoBackup: Boolean,
)
