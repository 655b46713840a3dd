package com.velvirel.text2speech.models

/** One entry of the licence and attribution list: a library or source and what the app uses it for. */
data class OSLibrary(val name: String, val description: String)
