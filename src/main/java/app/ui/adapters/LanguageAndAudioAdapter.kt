/*
 * Shows one of three kinds of RecyclerView rows, chosen once by which constructor is used:
 * language choices, saved audio files or audio book outputs. Rows are always read from
 * displayedItems, while items holds the full list that ItemsFilter searches before replacing
 * displayedItems with its result. onCreateViewHolder inflates the layout for the mode and checks
 * each required child view. onBindViewHolder fills those views from the model at the position and
 * attaches a ClickHandler carrying the holder's adapter and that model. getFilter hands out an
 * ItemsFilter in the matching mode.
 */
package app.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import audiobook.AudioBookViewHolder
import bindings.SavedAudioRowBinding
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.velvirel.text2speech.R
import com.velvirel.text2speech.constants.Constants
import com.velvirel.text2speech.models.AudioBookOutput
import com.velvirel.text2speech.models.LanguageModel
import com.velvirel.text2speech.models.SavedAudioModel
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity
import app.tts.background.ClickHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.reader.listeners.MultiHolder
import app.shared.r3
import app.network.AudioBookRowBinding
import app.savedaudio.ui.SavedAudioListener
import app.savedaudio.ui.SavedAudioViewHolder
import callbacks.LanguageSelectionListener
import java.util.Calendar

class LanguageAndAudioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, Filterable {

    /**
     * In the saved audio and audio book modes this holds a LayoutInflater, but in the languages
     * mode it holds the LanguageSelectionListener; only the first two modes cast it to
     * LayoutInflater. host is the MultiHolder, the SavedAudioListener or the
     * LanguageChooseActivity, depending on the constructor.
     */
    val inflater: Any?
    val host: Any?
    var items: ArrayList<Any>

    companion object {

        // These mode values are stored in viewType and select branches in this class only;
        // getFilter maps them to ItemsFilter's own mode numbers.
        private const val languages = 0
        private const val saved_audio = 1
        private const val audioBook = 2
    }

    /**
     * This is the list rows are drawn from. ItemsFilter.publishResults reassigns it after each
     * filter pass, so code must not assume it is the same object as items.
     */
    var displayedItems: List<Any>
    /**
     * The constructor fixes this mode for the whole instance; it is not the per-position view type
     * RecyclerView passes to onCreateViewHolder.
     */
    val viewType: Int

    constructor(context: Context, selfRef: MultiHolder) {
        viewType = audioBook
        host = selfRef
        items = ArrayList()
        inflater = LayoutInflater.from(context)
        // Starts as the same list object as items, so rows added to items show up without a filter
        // pass.
        displayedItems = items
    }

    constructor(context: Context, listener: SavedAudioListener) {
        viewType = saved_audio
        host = listener
        inflater = LayoutInflater.from(context)
        items = ArrayList()
        // Unlike the other modes, this starts as a separate empty list, so entries added to items
        // are not shown until displayedItems is assigned, for example by a filter pass.
        displayedItems = ArrayList()
    }

    constructor(
        context: LanguageChooseActivity,
        listener: LanguageSelectionListener,
    ) {
        viewType = languages
        host = context
        // The listener is stored in the inflater field, so onCreateViewHolder for this mode
        // inflates through host instead.
        inflater = listener
        items = ArrayList()
        displayedItems = items
    }


    /**
     * All three branches return the size of displayedItems, so the count follows the current
     * filter result.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            languages -> displayedItems.size
            saved_audio -> displayedItems.size
            else -> displayedItems.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            languages -> {
                val languageHolder = holder as LanguageViewHolder
                // position indexes displayedItems, so it refers to the filtered list, not to
                // items.
                val model = displayedItems[position] as LanguageModel
                val binding = languageHolder.binding
                val adapter = languageHolder.adapter
                // The activity comes from the holder's adapter host, which the languages
                // constructor sets to the LanguageChooseActivity.
                val context = adapter.host as LanguageChooseActivity
                val languageTitle = binding.f as TextView
                val defaultLanguageBadge: View = binding.c as TextView
                val languageCountryImage = binding.e as TextView
                languageTitle.setText(model.languageTitle)
                (binding.d as TextView).setText(model.getCountryNameString())
                // GONE removes the badge's space, and both branches are needed because a recycled
                // holder keeps the previous row's visibility.
                if (model.isDefaultLanguage) {
                    defaultLanguageBadge.setVisibility(View.VISIBLE)
                } else {
                    defaultLanguageBadge.setVisibility(View.GONE)
                }
                // The branch depends on whether the string returned for the model's locale is
                // empty.
                val flag = d_2.p(model.locale)
                if (flag.length > 0) {
                    languageCountryImage.setText(flag)
                    languageCountryImage.setTextSize(36.0f)
                    // Clearing the background matters because a recycled view may still carry the
                    // rounded background set by the else branch.
                    languageCountryImage.setBackground(null)
                } else {
                    // no flag available: show the first letter of the language instead
                    val initial = model.languageTitle.substring(0, 1)
                    languageCountryImage.setText(initial)
                    languageCountryImage.setTextColor(context.getColor(R.color.white))
                    languageCountryImage.setTextSize(18.0f)
                    languageCountryImage.setTypeface(null, Typeface.BOLD)
                    languageCountryImage.setBackground(context.getDrawable(R.drawable.rounded_background))
                }
                (binding.g as ConstraintLayout).setOnClickListener(ClickHandler(4, adapter, model))
            }

            saved_audio -> {
                val savedAudioHolder = holder as SavedAudioViewHolder
                val model = displayedItems[position] as SavedAudioModel
                val binding = savedAudioHolder.binding
                val adapter = savedAudioHolder.adapter
                binding.audioTitle.setText(model.fileName)
                val creationTime = binding.audioCreationTime
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(model.lastModified)
                // Calendar reads lastModified in the default time zone. DAY_OF_WEEK runs from 1
                // for Sunday to 7, hence the minus one below; MONTH runs 0 to 11, HOUR is the
                // 12-hour value 0 to 11 and AM_PM is 0 or 1, so these index the Constants arrays
                // directly.
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val month = calendar.get(Calendar.MONTH)
                val year = calendar.get(Calendar.YEAR)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                val hour = calendar.get(Calendar.HOUR)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)
                val amPm = calendar.get(Calendar.AM_PM)
                val dayName = Constants.DAYS_OF_WEEK[dayOfWeek - 1]
                val dayText = e_2.a(day)
                val monthName = Constants.FULL_MONTHS[month]
                val hourText = e_2.a(hour)
                val minuteText = e_2.a(minute)
                val secondText = e_2.a(second)
                val amPmText = Constants.AM_PM[amPm]
                // Example: a Sunday in March at 14:05:09 gives DAYS_OF_WEEK[0], FULL_MONTHS[2],
                // hour 2 and AM_PM[1]. These are joined as the day name, " , ", the day, month
                // name and year, then hour:minute:second and the AM/PM text.
                val builder = StringBuilder()
                builder.append(dayName)
                builder.append(" , ")
                builder.append(dayText)
                builder.append(" ")
                builder.append(monthName)
                builder.append(" ")
                builder.append(year)
                builder.append(" ")
                builder.append(hourText)
                builder.append(":")
                builder.append(minuteText)
                builder.append(":")
                builder.append(secondText)
                creationTime.setText(builder.append(" ").append(amPmText).toString())
                // String.format without a Locale uses the default locale, so the decimal separator
                // can differ between devices.
                binding.audioSize.setText(
                    String.format("%.2f", model.size / 1048576) + "MB"
                )
                binding.root.setOnClickListener(ClickHandler(11, adapter, model))
            }

            else -> {
                // This branch serves the audioBook mode; the binding's views are cast to
                // AppCompatTextView and its root to ConstraintLayout before use.
                val audioBookHolder = holder as AudioBookViewHolder
                val output = displayedItems[position] as AudioBookOutput
                val binding = audioBookHolder.binding
                val adapter = audioBookHolder.adapter
                (binding.title as AppCompatTextView).setText(output.title)
                (binding.lastModified as AppCompatTextView).setText(output.getLastModifiedTimeString())
                (binding.totalFiles as AppCompatTextView).setText(output.getTotalFilesString())
                (binding.root as ConstraintLayout).setOnClickListener(ClickHandler(12, adapter, output))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The qualifier reads the adapter's mode field, because the viewType parameter shadows it.
        // getItemViewType is not overridden, so RecyclerView passes its default of 0 here anyway.
        when (this@LanguageAndAudioAdapter.viewType) {
            languages -> {
                // Inflates through the activity held in host, because in this mode the inflater
                // field holds the listener.
                val view = LayoutInflater.from(host as LanguageChooseActivity)
                    .inflate(R.layout.language_single_row, parent, false)
                // missingId is updated just before each lookup, so when a lookup returns null the
                // thrown exception names the first absent view; the nesting keeps that order.
                var missingId = R.id.defaultLanguageBadge
                val defaultLanguageBadge = ViewBindings.findChildViewById<View>(view, R.id.defaultLanguageBadge) as TextView?
                if (defaultLanguageBadge != null) {
                    missingId = R.id.divider
                    val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) as View?
                    if (divider != null) {
                        missingId = R.id.language_country
                        val languageCountry = ViewBindings.findChildViewById<View>(view, R.id.language_country) as TextView?
                        if (languageCountry != null) {
                            missingId = R.id.languageCountryImage
                            val languageCountryImage =
                                ViewBindings.findChildViewById<View>(view, R.id.languageCountryImage) as TextView?
                            if (languageCountryImage != null) {
                                missingId = R.id.language_title
                                val languageTitle = ViewBindings.findChildViewById<View>(view, R.id.language_title) as TextView?
                                if (languageTitle != null) {
                                    val root = view as ConstraintLayout
                                    val binding = r3(
                                        root,
                                        defaultLanguageBadge,
                                        divider,
                                        languageCountry,
                                        languageCountryImage,
                                        languageTitle,
                                        root
                                    )
                                    return LanguageViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child view is missing; getResourceName turns the id
                // into its resource name for the message.
                val resourceName = view.getResources().getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            saved_audio -> {
                val view = (inflater as LayoutInflater).inflate(
                    R.layout.saved_audio_single_row,
                    parent,
                    false
                )
                var missingId = R.id.audio_creation_time
                val audioCreationTime = ViewBindings.findChildViewById<View>(view, R.id.audio_creation_time) as TextView?
                if (audioCreationTime != null) {
                    missingId = R.id.audio_icon
                    // The audio icon is only checked for presence; it is not passed into
                    // SavedAudioRowBinding.
                    if ((ViewBindings.findChildViewById<View>(view, R.id.audio_icon) as ImageView?) != null) {
                        missingId = R.id.audio_size
                        val audioSize = ViewBindings.findChildViewById<View>(view, R.id.audio_size) as TextView?
                        if (audioSize != null) {
                            missingId = R.id.audio_title
                            val audioTitle = ViewBindings.findChildViewById<View>(view, R.id.audio_title) as TextView?
                            if (audioTitle != null) {
                                missingId = R.id.divider
                                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) as View?
                                if (divider != null) {
                                    val binding = SavedAudioRowBinding(
                                        view as ConstraintLayout,
                                        audioCreationTime,
                                        audioSize,
                                        audioTitle,
                                        divider
                                    )
                                    return SavedAudioViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.getResources().getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            else -> {
                val view = (inflater as LayoutInflater).inflate(
                    R.layout.audio_book_item_layout,
                    parent,
                    false
                )
                var missingId = R.id.audioBookOutputIcon
                // The icon must exist but is not passed to AudioBookRowBinding, which receives the
                // root, the three text views and the value 9.
                if ((ViewBindings.findChildViewById<View>(view, R.id.audioBookOutputIcon) as AppCompatImageView?) != null) {
                    missingId = R.id.audioBookOutputLastModified
                    val lastModified =
                        ViewBindings.findChildViewById<View>(view, R.id.audioBookOutputLastModified) as AppCompatTextView?
                    if (lastModified != null) {
                        missingId = R.id.audioBookOutputTitle
                        val title = ViewBindings.findChildViewById<View>(view, R.id.audioBookOutputTitle) as AppCompatTextView?
                        if (title != null) {
                            missingId = R.id.audioBookOutputTotalFiles
                            val totalFiles =
                                ViewBindings.findChildViewById<View>(view, R.id.audioBookOutputTotalFiles) as AppCompatTextView?
                            if (totalFiles != null) {
                                val root = view as ConstraintLayout
                                val binding = AudioBookRowBinding(root, lastModified, title, totalFiles, 9)
                                return AudioBookViewHolder(this,binding)
                            }
                        }
                    }
                }
                val resourceName = view.getResources().getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * Builds a new ItemsFilter on every call. It maps languages to languageSelector, saved_audio
     * to savedAudioPlayList and audioBook to volume, whose branches treat items as
     * AudioBookOutput.
     */
    override fun getFilter(): Filter {
        return when (viewType) {
            languages -> ItemsFilter(this, ItemsFilter.languageSelector)
            saved_audio -> ItemsFilter(this, ItemsFilter.savedAudioPlayList)
            else -> ItemsFilter(this, ItemsFilter.volume)
        }
    }

}
