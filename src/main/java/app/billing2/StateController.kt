package app.billing2

/**
 * Field type of the saved-audio screen (SavedAudioFragment.stateController); nothing in the tree
 * reads or sets it, so it has no members.
 */
class StateController
