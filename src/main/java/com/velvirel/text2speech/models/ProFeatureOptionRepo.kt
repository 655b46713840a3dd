/*
 * Builds the list of premium features from string and drawable resources once, at construction,
 * and exposes it under a read-only type.
 */
package com.velvirel.text2speech.models

import android.content.Context
import com.velvirel.text2speech.R

class ProFeatureOptionRepo(context: Context) {
    private val mutableOptions = mutableListOf<ProFeature>()

    val options: List<ProFeature>
        get() = mutableOptions

    init {
        // The same three features are added twice in a row
        repeat(2) {
            mutableOptions.add(
                ProFeature(
                    id = 1,
                    title = context.getString(R.string.no_ads),
                    iconId = R.drawable.no_ads_white_24
                )
            )
            mutableOptions.add(
                ProFeature(
                    id = 2,
                    title = context.getString(R.string.no_restriction),
                    iconId = R.drawable.no_ads_white_24
                )
            )
            mutableOptions.add(
                ProFeature(
                    id = 3,
                    title = context.getString(R.string.unlimited_tts),
                    iconId = R.drawable.ic_unlimited_white_24
                )
            )
        }
    }
}
