package languages

import androidx.lifecycle.ViewModel

/** View model of the language list screen; the list itself comes from the engine each time. */
class LanguageViewModel : ViewModel()
