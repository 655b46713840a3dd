package unnamed

import android.net.Uri

/** One audio file of a speech saved in several parts: where it starts in the whole speech and how long it is. */
class SegmentOffset(@JvmField val uri: Uri, @JvmField val startMs: Long, @JvmField val durationMs: Long)
