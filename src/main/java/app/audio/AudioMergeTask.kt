package app.audio

/** The part merger under the name the merge-done job reads it by. */
typealias AudioMergeTask = audiomerge.AudioMerger
