package audiobook

import app.base.HiltFragment

/**
 * Base of AudioBookFileListFragment, the audio book screen that shows a progress view while it
 * works: an injected fragment.
 */
abstract class BaseProgressFragment : HiltFragment()
