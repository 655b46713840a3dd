/*
 * Carries an app promotion's title, description, app ID and image URL, mapped by their Gson names.
 */
package com.velvirel.text2speech.models

import com.google.gson.annotations.SerializedName as b_2

data class AppAd(

    @b_2("title")
    var title: String,

    @b_2("desc")
    var desc: String,

    @b_2("appId")
    var appId: String,

    @b_2("imageUrl")
    var imageUrl: String,
)
