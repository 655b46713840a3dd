package com.velvirel.text2speech.models

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SavedAudioModel(
        @SerializedName(value = "fileName")
        var fileName: String,
        @SerializedName(value = "relativePath")
        var relativePath: String,
        @SerializedName(value = "uriString")
        var uriString: String,
        @SerializedName(value = "lastModified")
        var lastModified: Long,
        @SerializedName(value = "size")
        var size: Double
) : Serializable {
    /**
     * Parses uriString on every call instead of caching a Uri.
     */
    fun getFileUri(): Uri {
        return Uri.parse(uriString)
    }
}
