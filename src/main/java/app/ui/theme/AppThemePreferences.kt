package app.ui.theme

/** Receives the choice made in [AppThemeDialogFragment]: stores the theme and applies its night mode. */
interface AppThemePreferences {
    fun setLight()

    fun setDark()

    fun setSystemDefault()
}
