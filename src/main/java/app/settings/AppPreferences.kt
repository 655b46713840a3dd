/*
 * Stores app settings in one private SharedPreferences file: the theme goes in as an int, the
 * language comes back parsed from JSON by Gson, and voices are looked up per engine.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.velvirel.text2speech.models.AppLanguage
import com.google.gson.Gson as JsonParser

class AppPreferences(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("rateus_popup", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = prefs.edit()
    fun setAppTheme(theme: Int) {
        editor.putInt("app_theme", theme)
        editor.commit()
    }

    fun getAppLanguage(): AppLanguage {
        val json = prefs.getString("app_language", null)
        // A missing or empty value falls back to the English/US default, while a stored JSON null
        // makes fromJson return null and the !! below throw.
        return if (json.isNullOrEmpty()) AppLanguage("English", "en", "US", true)
        else {
            val parser = JsonParser()
            val appLanguage = TypeToken.get(AppLanguage::class.java)
            val language = parser.fromJson(json, appLanguage) as AppLanguage?
            language!!
        }
    }

    fun getVoice(engine: String?) = prefs.getString("voice_$engine", null)
}
