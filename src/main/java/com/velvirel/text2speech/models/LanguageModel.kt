/*
 * Describes one speech language: its title, language and country codes, Locale, the voices
 * available for it, the chosen voice, and whether it is the default. Voices are appended with
 * addSupportedVoices and chosen by name through setSelectedVoiceByName, which searches that list.
 * The model is both Serializable and Parcelable. writeToParcel and the nested Creator must handle
 * the fields in the same sequence, with the voice list preceded by its count and the selected
 * voice preceded by a 0/1 presence flag.
 */
package com.velvirel.text2speech.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import com.google.gson.annotations.SerializedName as b_2

data class LanguageModel(
    @b_2("languageTitle")
    var languageTitle: String,
    @b_2("languageCode")
    var languageCode: String,
    @b_2("countryName")
    var countryName: String,
    @b_2("countryCode")
    var countryCode: String,
    @b_2("locale")
    var locale: Locale,
    @b_2("supportedVoices")
    var supportedVoices: MutableList<VoiceModel>,
    @b_2("selectedVoice")
    var selectedVoice: VoiceModel? = null,
    @b_2("defaultLanguage")
    var isDefaultLanguage: Boolean = false
) : Parcelable, Serializable {

    fun addSupportedVoices(supportedVoice: VoiceModel) {
        supportedVoices.add(supportedVoice)
    }

    fun getCountryNameString() : String {
        // Only a zero-length name is replaced, so a name made of spaces is returned unchanged.
        return if (this.countryName.isEmpty()) "Unknown Country" else this.countryName
    }

    /**
     * Takes the first voice whose name matches. If nothing matches, or an entry's voice is null,
     * the earlier selection stays in place.
     */
    fun setSelectedVoiceByName(voiceName: String) {
        for (voiceModel in this.supportedVoices) {
            if (voiceModel.voice?.name == voiceName) {
                this.selectedVoice = voiceModel
                break
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(languageTitle)
        parcel.writeString(languageCode)
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
        parcel.writeSerializable(locale)
        // The Creator reads this count to know how many voice records follow. For example, 3 is
        // followed by exactly three voice records.
        parcel.writeInt(supportedVoices.size)
        supportedVoices.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The 0/1 marker lets the reader tell whether a voice record follows, because a null voice
        // writes nothing else.
        if (selectedVoice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedVoice!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isDefaultLanguage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanguageModel> = Creator()
    }

    class Creator : Parcelable.Creator<LanguageModel> {
        // Reads the fields in the same order as writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): LanguageModel {
            val languageTitle = parcel.readString()!!
            val languageCode = parcel.readString()!!
            val countryName = parcel.readString()!!
            val countryCode = parcel.readString()!!
            // readSerializable returns a plain Serializable, so the cast restores the Locale type.
            val locale = parcel.readSerializable() as Locale
            val size = parcel.readInt()
            val supportedVoices = ArrayList<VoiceModel>(size).apply {
                repeat(size) {
                    add(VoiceModel.CREATOR.createFromParcel(parcel))
                }
            }
            val selectedVoice = parcel.readInt().let {
                if (it == 0) null else VoiceModel.CREATOR.createFromParcel(parcel)
            }
            // Any nonzero int reads as true, matching the 1 written for a default language.
            val isDefaultLanguage = parcel.readInt() != 0
            return LanguageModel(
                languageTitle,
                languageCode,
                countryName,
                countryCode,
                locale,
                supportedVoices,
                selectedVoice,
                isDefaultLanguage
            )
        }

        override fun newArray(size: Int): Array<LanguageModel?> {
            return arrayOfNulls(size)
        }
    }

}
