/*
 * Wraps an Android TTS Voice with a display title and three flags: selected, waiting and internet
 * required. Gson keys come from the field annotations. The Parcelable code writes the booleans as
 * ints, 1 or 0, and reads any nonzero value back as true.
 */
package com.velvirel.text2speech.models

import android.os.Parcel
import android.os.Parcelable
import android.speech.tts.Voice

import java.io.Serializable

import com.google.gson.annotations.SerializedName as b_2

data class VoiceModel(
    @field:b_2("title")
    var title: String,
    @field:b_2("selected")
    var isSelected: Boolean = false,
    @field:b_2("waiting")
    var isWaiting: Boolean = false,
    @field:b_2("internetRequired")
    var isInternetRequired: Boolean = false,
    @field:b_2("voice")
    var voice: Voice?
) :
    Parcelable,
    Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(title)
        writeInt(if (isSelected) 1 else 0)
        writeInt(if (isWaiting) 1 else 0)
        writeInt(if (isInternetRequired) 1 else 0)
        // writeParcelable also accepts a null voice, and readParcelable then gives null back,
        // which matches the nullable Voice? property.
        writeParcelable(voice, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceModel> = object : Parcelable.Creator<VoiceModel> {
            // Arguments are read in the same order writeToParcel writes them; the !! on title
            // throws if a null string was stored.
            override fun createFromParcel(source: Parcel): VoiceModel = VoiceModel(
                source.readString()!!, //title
                source.readInt() != 0, //isSelected
                source.readInt() != 0, //isWaiting
                source.readInt() != 0, //isInternetRequired
                source.readParcelable(VoiceModel::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<VoiceModel?> = arrayOfNulls(size)
        }
    }
}
