/*
 * Builds a fixed list of two playback-start options from string resources, with the
 * play-from-start option selected at the outset. Other code reads the list through options.
 * setSelected rewrites the flags in place so that only entries whose id matches stay selected.
 */
package com.velvirel.text2speech.models

import android.content.Context
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.Constants

class PlayFromOptionRepo(context: Context) {
    companion object {
        private const val TAG = "PlayFromOptionRepo"
    }

    private val mutableOptions = mutableListOf<PlayFromOption>()

    /**
     * Returns the backing list itself under a read-only type rather than a copy, so flag changes
     * made by setSelected show through it.
     */
    val options: List<PlayFromOption>
        get() = mutableOptions

    init {
        mutableOptions.add(
            PlayFromOption(
                id = Constants.PLAY_FROM_STARTING,
                title = context.getString(R.string.play_from_starting),
                isSelected = true
            )
        )

        mutableOptions.add(
            PlayFromOption(
                id = Constants.PLAY_FROM_CURRENT_POS,
                title = context.getString(R.string.play_from_current_pos)
            )
        )
    }

    /**
     * Clears every non-matching entry in the same pass, so an id that matches no option leaves
     * nothing selected.
     */
    fun setSelected(id: Int) {
        mutableOptions.forEach {
            it.isSelected = it.id == id
        }
    }
}
