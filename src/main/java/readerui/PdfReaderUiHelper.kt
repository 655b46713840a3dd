package readerui

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.d_2
import com.google.android.gms.internal.ads.zt0
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.LanguageModel

/**
 * The PDF reader's language bar: language title, voice name (or "Default") and the country flag.
 */
class PdfReaderUiHelper(val binding: zt0, val owner: Context) {
    fun bindLanguage(languageModel: LanguageModel) {
        (binding.f as AppCompatTextView).text = languageModel.languageTitle
        (binding.c as AppCompatTextView).text =
            languageModel.selectedVoice?.title ?: owner.getString(R.string.default_)
        (binding.e as TextView).text = d_2.p(languageModel.locale)
    }
}
