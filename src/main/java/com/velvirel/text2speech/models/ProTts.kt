package com.velvirel.text2speech.models

/** Counts for the Pro voice: the characters that are spoken, and the coins a text costs. */
object ProTts {
    /** Characters other than white space. */
    fun spokenCharacters(text: String): Int = text.count { !it.isWhitespace() }

    /**
     * What the Pro speech service charges for the text: one coin per
     * [ProVoicePack.CHARACTERS_PER_COIN] characters, rounded up. The options do not change the price.
     */
    fun estimateCoins(text: String, options: GeminiTtsOptions): Long =
        (text.length.toLong() + ProVoicePack.CHARACTERS_PER_COIN - 1) / ProVoicePack.CHARACTERS_PER_COIN
}
