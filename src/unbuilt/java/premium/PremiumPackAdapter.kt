/*
 * Shows a list of premium pack options, lets the user pick one and reports the pick through
 * PremiumPackCallback. g inflates a row and checks it. f fills the row from items and installs a
 * click handler. That handler moves the selected flag, fires the callback and redraws every row,
 * so colours and overlays follow the new choice.
 */
package premium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.PremiumPackItemLayoutBinding
import com.velvirel.text2speech.R
import com.velvirel.text2speech.models.PremiumPackItem
import k4.r0_2
import k4.v_2
import zb.t1_2

class PremiumPackAdapter(val context: Context, val callback: PremiumPackCallback) : v_2<r0_2>(){

    var items: ArrayList<PremiumPackItem> = ArrayList()

    /**
     * Returns the first item whose selected flag is set, or null when none is; if several are
     * selected, only the first is found.
     */
    fun findSelectedItem(): PremiumPackItem? {
        items.forEach {
            if(it.selected) return it
        }
        return null
    }


    // Number of pack items.
    override fun a(): Int {
        return items.size
    }

    // Binds the pack item at the given position.
    override fun f(holder: r0_2, position: Int) {
        val vh = holder as PremiumPackViewHolder
        val item = items[position]

        val durationTV = vh.duration
        val priceTV = vh.price
        val context = vh.adapter.context
        val binding = vh.binding

        // Both duration and price use white when the item is selected and themeInverse otherwise.
        val selectedColor: Int = if(item.selected) context.getColor(R.color.white)  else context.getColor(R.color.themeInverse)

        vh.selectionOverlay.visibility = if (item.selected) View.VISIBLE else View.GONE
        durationTV.run {
            this.text = item.duration
            this.setTextColor(selectedColor)
        }
        priceTV.run {
            this.text = item.price
            this.setTextColor(selectedColor)
        }

        if(item.isPurchased) {
            binding.subscribedText.run {
                this.text = context.getString(R.string.subscribed)
                setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.done_rounded_12), null, null, null)
            }
        }else{
            binding.subscribedText.run {
                // For example, a discountPercent of 20 gives "Save 20%"; this text is built inline
                // rather than read from string resources.
                this.text = "Save ${item.discountPercent}%"
                setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.discount_percentage_12), null, null, null)
            }
        }

        binding.root.setOnClickListener {
            // Clears only the first selected item found before marking this one, so if at most one
            // item was selected before, exactly one is selected after the click.
            findSelectedItem()?.selected = false
            item.selected = true
            callback.onPremiumItemClicked(item)

            // Rebinds all rows, not just the two that changed, because the position of the
            // previously selected row is not tracked here.
            notifyDataSetChanged()
        }
    }

    // Inflates a row and checks every view its binding needs.
    override fun g(parent: ViewGroup, viewType: Int): r0_2 {
        val layoutInflater = LayoutInflater.from(context)
        val rootView: View = layoutInflater.inflate(R.layout.premium_pack_item_layout, parent, false)
        // Each check first stores the ID it is about to test, so when a check yields null the
        // exception names that view. For example, if the card and duration are found but the price
        // is not, missingId is premiumPackPrice.
        var missingId = R.id.life_time_subs_btn
        if (t1_2.u<CardView>(rootView, R.id.life_time_subs_btn) != null) {
            missingId = R.id.premiumPackDuration
            val duration = t1_2.u<TextView>(rootView, R.id.premiumPackDuration)
            if (duration != null) {
                missingId = R.id.premiumPackPrice
                val price = t1_2.u<TextView>(rootView, R.id.premiumPackPrice)
                if (price != null) {
                    missingId = R.id.selectionOverlay
                    val selectionOverlay = t1_2.u<View>(rootView, R.id.selectionOverlay)
                    if (selectionOverlay != null) {
                        missingId = R.id.subscribedText
                        val subscribedText = t1_2.u<TextView>(rootView, R.id.subscribedText)
                        if (subscribedText != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws.
                            val binding = PremiumPackItemLayoutBinding(rootView as ConstraintLayout, duration, price, selectionOverlay, subscribedText)
                            return PremiumPackViewHolder(this, binding)
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
