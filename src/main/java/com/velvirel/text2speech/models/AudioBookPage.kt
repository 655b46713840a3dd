/*
 * Stores one page of audiobook text together with its speech settings, its language and voice
 * choices, and the slider positions shown in the UI. Gson maps every field by the name given in
 * its annotation.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * When built in Kotlin without these arguments, pitch, speed and volume start at 0, every UI
 * slider starts at 50 and textSource starts at 1.
 */
data class AudioBookPage(

    @b_2("pageIndex")
    var pageIndex: Int,

    @b_2("text")
    var text: String,

    @b_2("pitch")
    var pitch: Float = 0f,

    @b_2("speed")
    var speed: Float = 0f,

    @b_2("volume")
    var volume: Int = 0,

    @b_2("languageCode")
    var languageCode: String? = null,

    @b_2("voiceCode")
    var voiceCode: String? = null,

    @b_2("pitchProgressOnUI")
    var pitchProgressOnUI: Int = 50,

    @b_2("speedProgressOnUI")
    var speedProgressOnUI: Int = 50,

    @b_2("volumeProgressOnUI")
    var volumeProgressOnUI: Int = 50,

    @b_2("languageModel")
    var languageModel: LanguageModel? = null,

    @b_2("textSource")
    var textSource: Int = 1,


    )
