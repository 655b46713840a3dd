/*
 * Describes a selectable language by its title, language code, country code and selection state.
 * It can also render the country code as a flag emoji made from two Unicode regional indicator
 * symbols.
 */
package com.velvirel.text2speech.models

import android.util.Log
import com.google.gson.annotations.SerializedName as b_2

data class AppLanguage(

    @b_2("title")
    var title: String,

    @b_2("languageCode")
    var languageCode: String,

    @b_2("countryCode")
    var countryCode: String,

    @b_2("isSelected")
    var isSelected: Boolean,
){

    /**
     * Returns the country code as flag
     */
    fun getLanguageFlag(): String {
        val countryCode = this.countryCode
        Log.e("TAG", "countryCodeToEmoji: countryCode $countryCode" )
        var flagEmoji = ""
        // An empty country code returns an empty string, which shows no flag.
        if(countryCode.isNotEmpty()){
            // Each letter is shifted into the regional indicator block. For example, 'U' is 85 -
            // 65 + 0x1F1E6 = 0x1F1FA, so "US" becomes the indicators for U and S.
            val mFirstChar = Character.codePointAt(countryCode, 0) - 'A'.code + 0x1F1E6

            val mSecondChar = Character.codePointAt(countryCode, 1) - 'A'.code + 0x1F1E6
            // These code points lie above the Basic Multilingual Plane, so toChars returns a
            // surrogate pair for each one.
            var x: String = String(Character.toChars(mFirstChar))
            x += String(Character.toChars(mSecondChar))
            flagEmoji=x
        }
        Log.e("TAG", "getLanguageFlag: flagEmoji : $flagEmoji", )
        return flagEmoji
    }
}
