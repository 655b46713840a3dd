/*
 * Summarises a generated audiobook by its title, storage path, file count and last-modified time,
 * with display strings for the time and the count.
 */
package com.velvirel.text2speech.models

import com.bumptech.glide.d_2
import com.google.gson.annotations.SerializedName as b_2

data class AudioBookOutput(

    @b_2("title")
    var title: String,

    @b_2("path")
    var path: String,

    @b_2("totalFiles")
    var totalFiles: Int,

    @b_2("lastModified")
    var lastModified: Long,

    ){

    fun getLastModifiedTimeString(): String {
        return d_2.k(lastModified)
    }

    fun getTotalFilesString(): String {
        // For example, a totalFiles of 3 gives "3 Files".
        return "$totalFiles Files"
    }
}
