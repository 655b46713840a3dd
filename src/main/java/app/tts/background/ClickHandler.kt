/*
 * One View.OnClickListener serves many screens, and the integer kind fixed at construction picks
 * what a click does. onClick casts owner and data to the types that kind expects, so a mismatched
 * pair fails only when the view is clicked. Most branches change a model or its selection flags,
 * persist or forward the result, then refresh an adapter, dismiss a dialog or open a sheet or
 * fragment. Kind 5 also drives TextToSpeech through the LanguageOptionSheet reached via the
 * adapter's host. Any kind without its own branch, such as 3 or 10, falls to the audiobook
 * file-list branch at the end.
 */
package app.tts.background

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import com.velvirel.text2speech.models.AppAd
import com.velvirel.text2speech.models.AppLanguage
import com.velvirel.text2speech.models.AudioBookOutput
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.PremiumPackItem
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.models.VoiceModel
import com.velvirel.text2speech.ui.more.appLanguage.AppLanguageActivity
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity
import app.audiobook.ui.AudioBookAction
import app.handlers.AdsHelper
import app.network.AudioBookDialogs
import app.network.AudioBookRowBinding
import app.reader.listeners.MultiHolder
import app.savedaudio.AudioFileAction
import app.savedaudio.ui.SavedAudioListener
import app.shared.ObjectWrapper
import app.sheets.LanguageOptionSheet
import app.sheets.LanguageUtteranceListener
import app.ui.adapters.LanguageAndAudioAdapter
import app.ui.language.AppLanguageAdapter
import app.ui.listeners.FileSaveDialog
import app.ui.util.ViewUtils
import audiobook.AudioBookFileListFragment
import audiobook.SavedAudioBookListFragment
import factories.SheetFactory
import androidx.appcompat.app.AlertDialog as g_2
import androidx.appcompat.app.AppCompatDelegate as o_2
import app.ui.binding.DispatchTask as w_2
import app.playback.PlaybackOptionBinding as HighlightOptionBinding
import androidx.core.os.LocaleListCompat as f_2
import com.google.gson.Gson
import premium.MultiTypeAdapter
import com.velvirel.text2speech.ui.premiumApp.PremiumPackItemListAdapter
import callbacks.LanguageSelectionListener
import java.util.Locale
import java.util.UUID

/** Click listener shared by several screens; [kind] selects the action, [owner] and [data] are the objects it works on. */
class ClickHandler(val kind: Int, val owner: Any?, val data: Any?) : View.OnClickListener {
    /** Voice row click; the position is not used. */
    constructor(adapter: MultiTypeAdapter, voice: VoiceModel, position: Int) : this(5, adapter, voice)

    /**
     * The clicked view v is never read, so the outcome depends only on kind, owner and data.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kind 0 copies the highlight checkbox's state after the click into the view model
                // and saves it under enable_text_highlight.
                val fragment = owner as TTSScreenFragment
                val binding = data as HighlightOptionBinding
                val viewModel = fragment.viewModel
                val isEnabled = (binding.checkBox as CheckBox).isChecked
                viewModel.isTextHighlightEnabled = isEnabled
                // apply() writes in the background, and the view-model field set just above
                // already holds the new value for this session.
                viewModel.settingsPrefs.prefs.edit().putBoolean("enable_text_highlight", isEnabled).apply()
            }
            1 -> {
                val adapter = owner as AppLanguageAdapter
                val language = data as AppLanguage
                val listener = adapter.listener
                // The locale is built from languageCode alone, so the per-app locale list holds
                // exactly one entry.
                o_2.setApplicationLocales(f_2.create(Locale(language.languageCode)))
                val activity = listener.target as AppLanguageActivity
                val settingsCache = activity.settingsCacheTask
                Log.e("SettingsCacheTask", "setDefaultVoiceForLanguage: language Locale : $language")
                // The whole AppLanguage object is stored as JSON under app_language so it can be
                // read back as an object rather than as a bare code.
                val languageJson = Gson().toJson(language, AppLanguage::class.java)
                val editor = settingsCache.editor
                editor.putString("app_language", languageJson)
                // commit() writes synchronously, so the preference is on disk before the locales
                // are re-applied below.
                editor.commit()
                // Re-apply the locales currently stored for the application.
                val applied = o_2.getApplicationLocales()
                o_2.setApplicationLocales(applied)
                // The chosen language is marked and every row is redrawn, which clears the mark on
                // the previously selected row.
                val languageAdapter = activity.adapter.value as AppLanguageAdapter
                languageAdapter.selectedLanguage = language
                languageAdapter.notifyDataSetChanged()
            }
            2 -> {
                val adapter = owner as PremiumPackItemListAdapter
                val item = data as PremiumPackItem
                val items = adapter.premiumPackItems
                // Every pack is cleared before the tapped one is set, so exactly one pack stays
                // selected, provided the tapped item is in the list.
                for (pack in items) {
                    pack.selected = false
                }
                item.selected = true
                adapter.notifyDataSetChanged()
                val activity = adapter.context as PremiumAppActivity
                // The activity's price text follows the newly selected pack.
                activity.updatePriceText(item)
                val viewModel = activity.viewModel
            }
            4 -> {
                val languageAdapter = owner as LanguageAndAudioAdapter
                val language = data as LanguageModel
                val binding = languageAdapter.inflater as LanguageSelectionListener
                val binder = binding.activity as LanguageChooseActivity
                // The sheet opens for the tapped language, reports through the activity's
                // moreLanguageListener, and is shown under the tag language_option.
                val optionSheet = SheetFactory.newLanguageOptionSheet(language, binder.moreLanguageListener)
                optionSheet.show(binder.supportFragmentManager, "language_option")
            }
            5 -> {
                val adapter = owner as MultiTypeAdapter
                val voice = data as VoiceModel
                val options = adapter.source as ArrayList<VoiceModel>
                // Entries are matched on their voice field rather than by identity, so every entry
                // sharing the tapped voice ends up selected and all others are cleared.
                for (opt in options) {
                    if (opt.voice != voice.voice) {
                        opt.isSelected = false
                    } else {
                        opt.isSelected = true
                    }
                }
                val capture = adapter.host as ObjectWrapper
                // The option sheet is reached through the ObjectWrapper held as the adapter's
                // host.
                val sheet = capture.delegate as LanguageOptionSheet
                val binding = sheet.viewBinding
                val autoSwitch = binding.secondView as CheckBox
                ViewUtils.show2(autoSwitch)
                autoSwitch.isChecked = false
                val language = sheet.languageModel
                // The picked voice is stored on the sheet's language model only when the sheet has
                // one.
                language?.selectedVoice = voice
                val tts = sheet.textToSpeech
                if (tts != null) {
                    // setLanguage chooses a voice of its own for the locale, so setVoice has to
                    // run after it for the picked voice to be used.
                    tts.setLanguage(language!!.locale)
                }
                tts?.setVoice(voice.voice)
                // Without a language model the title is blank, which matches no case below and
                // yields the English phrase.
                val lang = language?.languageTitle ?: ""
                Log.e("TAG", "getVoiceTestText: forLanguage : $lang")
                // The sample phrase is chosen by an exact, case-sensitive match on the title. For
                // example, "German" gets the German sentence, while "german" or any unlisted title
                // falls to the English one.
                var testVoiceText: String = when (lang) {
                    "Arabic" -> {"هذا صوت اختبار"}
                    "Vietnamese" -> {"Đây là giọng thử"}
                    "Catalan" -> {"Aquesta és una veu de prova"}
                    "Estonian" -> {"See on proovihääl"}
                    "Croatian" -> {"Ovo je probni glas"}
                    "Danish" -> {"Dette er en teststemme"}
                    "Dutch" -> {"Dit is een teststem"}
                    "German" -> {"Das ist eine Teststimme"}
                    "English" -> {"This is a test voice"}
                    "Spanish" -> {"Esta es una voz de prueba"}
                    "Filipino" -> {"Ito ay isang boses ng pagsubok"}
                    "Finnish" -> {"Tämä on testiääni"}
                    "French" -> {"Ceci est une voix de test"}
                    "Albanian" -> {"Ky është një zë provë"}
                    "Hindi" -> {"यह एक परीक्षण आवाज है"}
                    "Hungarian" -> {"Ez egy próbahang"}
                    "Indonesian" -> {"Ini adalah suara percobaan"}
                    "Italian" -> {"Questa è una voce di prova"}
                    "Japanese" -> {"これはテストボイスです"}
                    "Korean" -> {"테스트 보이스입니다"}
                    "Nepali" -> {"यो एक परीक्षण आवाज हो"}
                    "Malayalam" -> {"ഇതൊരു പരീക്ഷണ ശബ്ദമാണ്"}
                    "Norwegian Bokmål" -> {"Dette er en teststemme"}
                    "Polish" -> {"To jest głos testowy"}
                    "Portuguese" -> {"Esta é uma voz de teste"}
                    "Romanian" -> {"Aceasta este o voce de test"}
                    "Russian" -> {"Это тестовый голос"}
                    "Slovak" -> {"Toto je testovací hlas"}
                    "Swedish" -> {"Det här är en teströst"}
                    "Turkish" -> {"Bu bir deneme sesi"}
                    "Swahili" -> {"Hii ni sauti ya jaribio"}
                    "Telugu" -> {"ఇది పరీక్ష వాయిస్"}
                    "Tamil" -> {"இது சோதனைக் குரல்"}
                    "Ukrainian" -> {"Це тестовий голос"}
                    "Kannada" -> {"ಇದು ಪರೀಕ್ಷಾ ಧ್ವನಿ"}
                    "Chinese" -> {"这是测试语音"}
                    "Greek" -> {"Αυτή είναι μια δοκιμαστική φωνή"}
                    "Thai" -> {"นี่คือเสียงทดสอบ"}
                    "Bangla" -> {"\u098f\u099f\u09bf \u098f\u0995\u099f\u09bf \u09aa\u09b0\u09c0\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u09ad\u09df\u09c7\u09b8"}
                    "Marathi" -> {"हा एक चाचणी आवाज आहे"}
                    "Kurdish" -> {"Ev dengek ceribandinê ye"}
                    "Gujarati" -> {"આ એક પરીક્ષણ અવાજ છે"}
                    "Javanese" -> {"Iki minangka swara tes"}
                    "Khmer" -> {"នេះគឺជាសំលេងសាកល្បង"}
                    "Bosnian" -> {"Ovo je test glas"}
                    "Cantonese" -> {""}
                    "Czech" -> {"Toto je testovací hlas"}
                    "Sundanese" -> {"Ieu sora tés"}
                    "Welsh" -> {"Llais prawf yw hwn"}
                    "Urdu" -> {"یہ ایک آزمائشی آواز ہے"}
                    "Latin" -> {"Hic est temptare vocem"}
                    "Serbian" -> {"Ово је тест глас"}
                    "Sinhala" -> {"මෙය පරීක්ෂණ හ .කි"}
                    else -> {"This is a test voice"}
                }
                if (tts != null) {
                    // The listener is attached before speak() so it receives the callbacks for
                    // this preview, and it is given the same voice.
                    tts.setOnUtteranceProgressListener(LanguageUtteranceListener(sheet, voice))
                }
                val extras = HashMap<String, String>()
                val params = Bundle()
                // A fresh random id tags each preview and is passed both in the params bundle and
                // as the utteranceId argument.
                val utteranceId = UUID.randomUUID().toString()
                extras.put("utteranceId", utteranceId)
                params.putString("utteranceId", utteranceId)
                if (tts != null) {
                    // QUEUE_FLUSH drops any preview still playing, so only the latest pick is
                    // heard.
                    tts.speak(testVoiceText, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
                }
                // The list is redrawn for the new selection, and isWaiting then flags the
                // previewed voice.
                adapter.notifyDataSetChanged()
                voice.isWaiting = true

            }
            6 -> {
                // Kinds 6 and 7 differ only in the callback type: the callback runs first, then
                // the appcompat dialog passed as data is dismissed.
                val callback = owner as AudioBookAction
                val dialog = data as g_2
                callback.invoke()
                dialog.dismiss()
            }
            7 -> {
                val callback = owner as DismissAction
                val dialog = data as g_2
                callback.invoke()
                dialog.dismiss()
            }
            8 -> {
                // This branch logs the addAudioToVideoClicked event, closes the save dialog and
                // then opens the store page for the ad's appId.
                val adapter = owner as MultiTypeAdapter
                val app = data as AppAd
                val ads = adapter.host as AdsHelper
                val saveDialog = ads.target as FileSaveDialog
                val viewModel = saveDialog.viewModel
                val tracker = Bundle()
                tracker.putBoolean("addAudioToVideoClicked", true)
                viewModel.firebaseAnalytics.logEvent("addAudioToVideoClicked", tracker)
                saveDialog.dismiss()
                val storeTask = saveDialog.intentLauncher
                storeTask.openPlayStore(app.appId)
            }
            9 -> {
                val callback = owner as AudioFileAction
                val binding = data as w_2
                callback.invoke()
                // Here the dialog is the framework android.app.AlertDialog, not the appcompat one.
                // It is dismissed only when present and showing, so a null or already hidden
                // dialog is left alone.
                val alert = binding.extra as AlertDialog?
                if (alert != null && alert.isShowing) {
                    (binding.extra as AlertDialog?)?.dismiss()
                }
            }
            11 -> {
                val adapter = owner as LanguageAndAudioAdapter
                val model = data as SavedAudioModel
                val listener = adapter.host as SavedAudioListener
                // The saved audio choice is forwarded unchanged to the adapter host's
                // SavedAudioListener.
                listener.onSavedAudioSelected(model)
            }
            else -> {
                val adapter = owner as LanguageAndAudioAdapter
                val output = data as AudioBookOutput
                // Nothing happens when the host is null or the fragment has no outputFragment.
                val wrapper = adapter.host as MultiHolder?
                if (wrapper != null) {
                    val fragment = wrapper.target as SavedAudioBookListFragment
                    val binding = fragment.outputFragment
                    if (binding != null) {
                        val fileHolder = binding.viewBinding
                        val listFragment = AudioBookFileListFragment()
                        val bundle = Bundle()
                        // The audiobook output reaches the new fragment through a property; the
                        // arguments bundle stays empty.
                        listFragment.audioBookOutput = output
                        listFragment.arguments = bundle
                        val fm = binding.childFragmentManager
                        // Adds the file list into the holder's container and puts it on the back stack.
                        val transaction = fm.beginTransaction()
                        // The fragment is added into the holder's FrameLayout by its id and tagged
                        // AudioBookFileListFragment.
                        transaction.add((fileHolder.target as FrameLayout).id, listFragment, "AudioBookFileListFragment")
                        // The check and the throw mirror the rule addToBackStack enforces, so a
                        // transaction that forbids the back stack fails here with the same
                        // message.
                        if (!transaction.isAddToBackStackAllowed) {
                            throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
                        }
                        transaction.addToBackStack("AudioBookFileListFragment")
                                                // commitAllowingStateLoss lets the commit go through
                                                // even after the host's state is saved, at the cost
                                                // that the change may be lost if that state is
                                                // restored.
                                                transaction.commitAllowingStateLoss()
                    }
                }
            }
        }
    }
}
