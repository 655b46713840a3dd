/*
 * Holds one text-to-speech request: the text, a language name and code, pitch, speed and volume,
 * and an optional nested LanguageModel. Gson keys come from the field annotations. Parcel support
 * is hand-written. writeToParcel and CREATOR must handle fields in the same order, or reading will
 * shift values into the wrong properties.
 */
package com.velvirel.text2speech.models

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import com.google.gson.annotations.SerializedName as b_2

data class Text2SpeechModel(
    @field:b_2("text2SpeechId")
    var text2SpeechId: Long = 0L,
    @field:b_2("text")
    var text: String = "",
    @field:b_2("languageName")
    var languageName: String = "",
    @field:b_2("languageCode")
    var languageCode: String = "",
    @field:b_2("pitch")
    var pitch: Float = -1f,
    @field:b_2("speed")
    var speed: Float = -1f,
    @field:b_2("volume")
    var volume: Float = -1f,
    @field:b_2("languageModel")
    var languageModel: LanguageModel? = null,
) : Serializable, Parcelable {

    /**
     * Starts from the primary defaults and sets only the three text fields, so the id stays 0L,
     * pitch, speed and volume stay -1f, and languageModel stays null.
     */
    constructor(
        text: String, languageName: String, languageCode: String
    ) : this() {
        this.text = text
        this.languageName = languageName
        this.languageCode = languageCode
    }

    companion object {
        private const val TAG = "Text2SpeechModel"
        @JvmField
        val CREATOR: Parcelable.Creator<Text2SpeechModel> = object : Parcelable.Creator<Text2SpeechModel> {
            override fun createFromParcel(source: Parcel): Text2SpeechModel {
                // Reads in exactly the order writeToParcel writes; the !! on each string throws if
                // the parcel holds a null there.
                return Text2SpeechModel(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat(),
                    if (source.readInt() == 0) null else LanguageModel.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<Text2SpeechModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * run makes dest the receiver, so each write call below goes to the parcel being filled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(text2SpeechId)
        writeString(text)
        writeString(languageName)
        writeString(languageCode)
        writeFloat(pitch)
        writeFloat(speed)
        writeFloat(volume)
        // An int flag comes before the nested model so the reader knows whether to parse it; for
        // null, only 0 is written and createFromParcel returns null without calling
        // LanguageModel.CREATOR.
        if (languageModel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            languageModel!!.writeToParcel(this, flags)
        }
    }
}
