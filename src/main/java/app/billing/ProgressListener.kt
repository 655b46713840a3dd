package app.billing

import javax.inject.Inject

/** The premium screen's analytics helper; it has no event of its own yet. */
class ProgressListener @Inject constructor()
