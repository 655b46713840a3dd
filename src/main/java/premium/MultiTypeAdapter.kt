/*
 * One RecyclerView adapter class serves four different lists, and the constructor used fixes which
 * one through viewType: 0 premium features, 1 voices, 2 app promotions, 3 text-to-speech history.
 * The untyped fields owner, extra and items hold different objects in each mode, and getItemCount,
 * onBindViewHolder and onCreateViewHolder each switch on viewType to cast them back. Callers
 * replace or read the row data through source and content, then call refreshItems to redraw. Row
 * clicks are passed to listener objects that receive this adapter, the bound model and sometimes
 * the position.
 */
package premium

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callbacks.VoiceListener
import app.tts.background.ClickHandler as ItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velvirel.text2speech.R
import com.velvirel.text2speech.databinding.TtsHistorySingleRowBinding
import com.velvirel.text2speech.databinding.VoiceSingleItemBinding
import com.velvirel.text2speech.models.AppAd
import com.velvirel.text2speech.models.ProFeature
import com.velvirel.text2speech.models.ProFeatureOptionRepo
import com.velvirel.text2speech.models.Text2SpeechModel
import com.velvirel.text2speech.models.VoiceModel
import com.velvirel.text2speech.ui.premiumApp.PremiumAppActivity
import app.ui.util.hide
import app.ui.util.show
import history.HistoryItemClickListener
import history.HistoryViewHolder
import otherapps.AppAdViewHolder
import promo.AppAdListener
import records.HistoryListener
import voices.VoiceViewHolder

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so one instance never mixes row kinds.
     */
    val viewType: Int
    /**
     * Holds the ad listener in mode 2, the voice listener in mode 1, a Context in mode 3 and the
     * activity in mode 0; modes 0 and 3 cast it to build their layout inflater.
     */
    val owner: Any?
    var extra: Any
    /**
     * Holds the row list in modes 0, 2 and 3, but the LayoutInflater in mode 1; extra holds the
     * inflater in mode 2, the voice list in mode 1, the history listener in mode 3 and the
     * activity in mode 0.
     */
    var items: Any

    /**
     * The promotion list is built here from two string-resource pairs, each with a package name
     * and icon URL, so this mode always shows exactly two rows.
     */
    constructor(context: Context, listener: AppAdListener?) : super() {
        viewType = 2
        owner = listener
        extra = LayoutInflater.from(context)
        val list = ArrayList<AppAd>()
        val addToVideoTitle = context.getString(R.string.add_to_video)
        val addToVideoDesc = context.getString(R.string.add_to_video_desc)
        list.add(
            AppAd(
                addToVideoTitle, addToVideoDesc, "com.velvirel.add_audio_to_video",
                "https://play-lh.googleusercontent.com/ZiErZ6zDExb-ntdFZ4vaG5AMUtmn3SVXzjmnxlhWlD2ECCN_l1VBIgrkRtAILHc8v5WV=w240-h480-rw"
            )
        )
        val editAudioTitle = context.getString(R.string.edit_audio)
        val editAudioDesc = context.getString(R.string.edit_audio_desc)
        list.add(
            AppAd(
                editAudioTitle, editAudioDesc, "com.velvirel.audio_trimmer_audio_cutter",
                "https://play-lh.googleusercontent.com/eWkX7wjUHSYHUujwl9-qoOD-ayv8DpShldOBv2AvJYfAb9ZzUInDmECwbeaELSk7eQ=w480-h960-rw"
            )
        )
        items = list
    }

    /**
     * The voice list starts empty and lives in extra, so it is reached through source rather than
     * content.
     */
    constructor(context: Context, listener: VoiceListener) : super() {
        viewType = 1
        owner = listener
        extra = ArrayList<VoiceModel>()
        items = LayoutInflater.from(context)
    }

    /**
     * The history list starts empty; the Context kept in owner is used later to create an inflater
     * for each new row.
     */
    constructor(context: Context, listener: HistoryListener) : super() {
        viewType = 3
        owner = context
        extra = listener
        items = ArrayList<Text2SpeechModel>()
    }

    /**
     * The feature options come from the repo at construction time, and the activity is kept both
     * as owner, for inflating and loading icons, and as extra.
     */
    constructor(activity: PremiumAppActivity) : super() {
        viewType = 0
        extra = activity
        owner = activity
        items = ProFeatureOptionRepo(activity).options
    }

    // Function to return the number of items in the adapter
    // The same fields under the names the click listeners read them by.
    var source: Any
        get() = extra
        set(value) {
            // Replacing the list does not notify RecyclerView by itself; refreshItems must follow.
            extra = value
        }
    val host: Any? get() = owner
    /**
     * Only valid where items is an ArrayList, as in the promotion and history modes.
     */
    var content: ArrayList<*>
        get() = items as ArrayList<*>
        set(value) {
            items = value
        }

    /**
     * Rebinds every visible row with no item-level diffing.
     */
    fun refreshItems() = notifyDataSetChanged()

    /**
     * Each mode counts the field that holds its list; for example, the promotion mode returns 2.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> (items as List<*>).size
            1 -> (extra as ArrayList<*>).size
            2 -> (items as ArrayList<*>).size
            else -> (items as ArrayList<*>).size
        }
    }

    // Function to bind view holders with data based on view type
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val featureHolder = holder as ProFeatureViewHolder
                val feature = (items as List<*>)[position] as ProFeature
                featureHolder.titleTextView.text = feature.title
                // The drawable is resolved through the adapter's owner activity, using the
                // feature's resource id.
                featureHolder.iconImageView.setImageDrawable(
                    (featureHolder.adapter.owner as PremiumAppActivity).getDrawable(feature.iconId)
                )
            }
            1 -> {
                val voiceHolder = holder as VoiceViewHolder
                val voice = (extra as ArrayList<*>)[position] as VoiceModel
                val binding = voiceHolder.binding
                val adapter = voiceHolder.adapter
                val chip = binding.voiceChip
                val progressView = binding.downloadingProgressView
                chip.text = voice.title
                // Both branches set background, icon and text colour, so a recycled chip never
                // keeps the styling of the voice it showed before.
                if (voice.isSelected) {
                    chip.setChipBackgroundColorResource(R.color.colorPrimary)
                    chip.setChipIconResource(R.drawable.done_circle_white)
                    chip.setTextColor(chip.context.getColor(R.color.white))
                } else {
                    chip.setChipBackgroundColorResource(com.google.android.material.R.color.mtrl_chip_background_color)
                    chip.chipIcon = null
                    chip.setTextColor(chip.context.getColor(R.color.themeInverse))
                }
                // The progress view is visible only while the voice is marked as waiting.
                if (voice.isWaiting) {
                    progressView.show()
                } else {
                    progressView.hide()
                }
                // The handler receives the bound position, which stays correct only until the list
                // changes and the row is rebound.
                chip.setOnClickListener(ItemClickListener(adapter, voice, position))
            }
            2 -> {
                val adHolder = holder as AppAdViewHolder
                val ad = (items as ArrayList<*>)[position] as AppAd
                val context = adHolder.context
                // With DiskCacheStrategy.NONE, Glide neither writes the icon to disk nor reads it
                // from disk, so it is fetched again unless it is still in memory.
                Glide.with(context)
                    .load(ad.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(adHolder.iconImageView)
                adHolder.titleTextView.text = ad.title
                adHolder.descTextView.text = ad.desc
                adHolder.itemView.setOnClickListener(ItemClickListener(8, adHolder.adapter, ad))
            }
            else -> {
                val historyHolder = holder as HistoryViewHolder
                val model = (items as ArrayList<*>)[position] as Text2SpeechModel
                val binding = historyHolder.binding
                val adapter = historyHolder.adapter
                binding.ttsText.text = model.text
                // Both listeners get the same adapter and model and differ only in their last
                // argument, which separates the delete button from a tap on the row.
                binding.deleteHistoryButton.setOnClickListener(HistoryItemClickListener(adapter, model, 0))
                binding.root.setOnClickListener(HistoryItemClickListener(adapter, model, 1))
            }
        }
    }

    // Function to create view holders based on view type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType parameter is ignored; because getItemViewType is not overridden,
        // RecyclerView always passes 0, and the mode field decides instead.
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(owner as PremiumAppActivity)
                    .inflate(R.layout.premium_feature_item_layout, parent, false)
                ProFeatureViewHolder(this, view)
            }

            // Mode 1 reuses the inflater stored in items at construction.
            1 -> VoiceViewHolder(
                this,
                VoiceSingleItemBinding.inflate(
                    items as LayoutInflater, parent, false
                ),
            )
            2 -> {
                // Mode 2 reuses the inflater stored in extra.
                val view = (extra as LayoutInflater).inflate(R.layout.other_apps_single_row, parent, false)
                AppAdViewHolder(this, view)
            }

            else -> {
                // Mode 3 builds a fresh inflater from the stored Context for every holder created.
                HistoryViewHolder(
                    this,
                    TtsHistorySingleRowBinding.inflate(
                        LayoutInflater.from(owner as Context), parent, false
                    )
                )
            }
        }
    }
}
