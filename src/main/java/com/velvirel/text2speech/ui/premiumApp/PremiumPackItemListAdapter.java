/*
 * Shows premium pack offers as RecyclerView rows and keeps a single-selection state, stored as a
 * flag on each pack. setPremiumPackItems replaces the list. onCreateViewHolder inflates a row and
 * checks for each required child before it builds a binding. onBindViewHolder draws the row from
 * the pack's flags and attaches a click handler. A click clears every pack's flag, sets the
 * clicked one, redraws all rows and then tells the Listener. getSelectedItem and
 * selectPurchasedItem read and change the same flags that the rows draw from.
 */
package com.velvirel.text2speech.ui.premiumApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.constants.IAPType;
import com.velvirel.text2speech.models.PremiumPackItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.ErrorUtils;
import unnamed.PremiumPackItemLayoutBinding;

public final class PremiumPackItemListAdapter extends RecyclerView.Adapter {
    /**
     * Called only after the selection flags have been updated and the rows redrawn.
     */
    private final Listener listener;
    /**
     * Replaced as a whole by setPremiumPackItems rather than changed in place; selection lives on
     * the items, not in the adapter.
     */
    private ArrayList<PremiumPackItem> premiumPackItems;
    /**
     * Used both to inflate rows and to resolve the strings, colors and drawables in bind.
     */
    private final Context context;

    private static final String TAG = "PremiumPackItemListAdap";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }


    /**
     * The Context is needed to access string resources
     */
    public final class PremiumPackItemViewHolder extends RecyclerView.ViewHolder {
        private final View selectionOverlay;
        private final TextView premiumPackDuration;
        private final TextView premiumPackPrice;
        private final TextView premiumPackBillingFreq;
        private final PremiumPackItemLayoutBinding viewBinding;

        /**
         * The binding's root becomes the item view, and the child views are cached in fields once
         * per holder instead of on every bind.
         */
        public PremiumPackItemViewHolder(PremiumPackItemLayoutBinding vcb) {
            super(vcb.root);
            vcb.getClass();
            PremiumPackItemLayoutBinding premiumPackItemViewBinding = (PremiumPackItemLayoutBinding) vcb;
            this.viewBinding = premiumPackItemViewBinding;
            selectionOverlay = premiumPackItemViewBinding.selectionOverlay;
            premiumPackDuration = premiumPackItemViewBinding.premiumPackDuration;
            premiumPackPrice = premiumPackItemViewBinding.premiumPackPrice;
            premiumPackBillingFreq = premiumPackItemViewBinding.premiumPackBillingFreq;
        }

        public final PremiumPackItemLayoutBinding getViewBinding() {
            return this.viewBinding;
        }

        /**
         * Every view is set on both branches because holders are reused: a value left unset would
         * keep whatever the previous pack drew.
         */
        public final void bind(PremiumPackItem packItem) {
            packItem.getClass();
            
            selectionOverlay.setVisibility(packItem.isPurchased() ? View.VISIBLE : View.GONE);
            // Set the root card foreground
            this.viewBinding.lifeTimeSubsBtn.setForeground(context.getDrawable(packItem.isPurchased() ? R.drawable.premium_active_package_fg : packItem.getSelected() ? R.drawable.premium_selected_package_fg : R.drawable.premium_default_package_fg));
            // Only MONTHLY, HALF_YEARLY and YEARLY get a string resource here; any other type,
            // LIFE_TIME included, falls back to the pack's duration with each newline turned into
            // a space.
            premiumPackDuration.setText(
                    (packItem.getType() == IAPType.MONTHLY) ? getContext().getString(R.string.pro_plan_name_monthly) :
                            (packItem.getType() == IAPType.HALF_YEARLY) ? getContext().getString(R.string.pro_plan_name_half_yearly) :
                                    (packItem.getType() == IAPType.YEARLY) ? getContext().getString(R.string.pro_plan_name_yearly) :
                                            packItem.getDuration().replace('\n', ' ')
            );
            premiumPackDuration.setTextColor(getContext().getColor(R.color.premiumTextPrimary));

            premiumPackPrice.setText(packItem.getPrice());
            // The price is tinted only by the selected flag, so a purchased pack that isn't
            // selected keeps the plain text color.
            premiumPackPrice.setTextColor(getContext().getColor(packItem.getSelected() ? R.color.colorPrimary : R.color.premiumTextPrimary));
            // Unlike the duration, this chain also maps LIFE_TIME; any other type shows the pack's
            // title.
            premiumPackBillingFreq.setText(
                    (packItem.getType() == IAPType.MONTHLY) ? getContext().getString(R.string.iap_billed_monthly) :
                            (packItem.getType() == IAPType.HALF_YEARLY) ? getContext().getString(R.string.iap_billed_6_months) :
                                    (packItem.getType() == IAPType.YEARLY) ? getContext().getString(R.string.iap_billed_yearly) :
                                            (packItem.getType() == IAPType.LIFE_TIME) ? getContext().getString(R.string.iap_billed_lifetime) :
                                                    packItem.getTitle()
            );

            // The badge shows "subscribed" when purchased, else a save badge only for a discount
            // above zero, for example 20 formats pro_pack_save with 20; at zero or below it is
            // hidden.
            if (packItem.isPurchased()) {
                this.viewBinding.subscribedText.setText(getContext().getString(R.string.subscribed));
                this.viewBinding.subscribedText.setBackground(PremiumPackItemListAdapter.this.getContext().getDrawable(R.drawable.bg_iap_active_badge));
                this.viewBinding.subscribedText.setVisibility(View.VISIBLE);
            } else if (packItem.getDiscountPercent() > 0) {
                this.viewBinding.subscribedText.setText(this.viewBinding.root.getContext().getString(R.string.pro_pack_save, packItem.getDiscountPercent()));
                this.viewBinding.subscribedText.setBackground(PremiumPackItemListAdapter.this.getContext().getDrawable(R.drawable.iap_save_badge_bg));
                this.viewBinding.subscribedText.setVisibility(View.VISIBLE);
            } else {
                this.viewBinding.subscribedText.setVisibility(View.GONE);
            }
        }
    }

    public interface Listener {
        void onPremiumPackPriceClicked(PremiumPackItem packItem);
    }

    /**
     * Together with the set in onPremiumPackItemClicked, this leaves exactly one selected pack
     * after a click.
     */
    private final void unselectAllPacks() {
        Iterator it = premiumPackItems.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            next.getClass();
            ((PremiumPackItem) next).setSelected(false);
        }
    }

    /**
     * The whole list is redrawn because both the previously selected row and the clicked row
     * change look. The listener runs last, so a getSelectedItem call inside it returns this pack.
     */
    private final void onPremiumPackItemClicked(PremiumPackItem packItem) {
        unselectAllPacks();
        packItem.setSelected(true);
        notifyDataSetChanged();
        listener.onPremiumPackPriceClicked(packItem);
    }

    /**
     * Target of the row click lambda; forwards the pack captured at bind time.
     */
    private static final void onBindViewHolder$lambda$0(PremiumPackItemListAdapter this$0, PremiumPackItem packItem, View v) {
        this$0.onPremiumPackItemClicked(packItem);
    }

    /**
     * The getClass calls throw NullPointerException for a null context or listener; the list
     * starts empty, so getItemCount is 0 until packs are set.
     */
    public PremiumPackItemListAdapter(Context context, Listener listener) {
        context.getClass();
        listener.getClass();
        this.context = context;
        this.listener = listener;
        this.premiumPackItems = new ArrayList();
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return premiumPackItems.size();
    }

    /**
     * The click handler captures the pack object, not the position, and is replaced on every
     * rebind, so a reused row never reports its old pack.
     */
    public void onBindViewHolder(PremiumPackItemViewHolder holder, int position) {
        holder.getClass();
        Object pack = premiumPackItems.get(position);
        pack.getClass();
        PremiumPackItem pack2 = (PremiumPackItem) pack;
        holder.bind(pack2);
        holder.getViewBinding().root.setOnClickListener(v -> onBindViewHolder$lambda$0(this, pack2, v));
    }

    @Override
    public PremiumPackItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.premium_pack_item_layout, parent, false);
        // Each required child is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.life_time_subs_btn;
        CardView lifeTimeSubsBtn = (CardView) ViewBindings.findChildViewById(view, R.id.life_time_subs_btn);
        if (lifeTimeSubsBtn != null) {
            missingId = R.id.premiumPackBillingFreq;
            TextView billingFreq = (TextView) ViewBindings.findChildViewById(view, R.id.premiumPackBillingFreq);
            if (billingFreq != null) {
                missingId = R.id.premiumPackDuration;
                TextView duration = (TextView) ViewBindings.findChildViewById(view, R.id.premiumPackDuration);
                if (duration != null) {
                    missingId = R.id.premiumPackPrice;
                    TextView price = (TextView) ViewBindings.findChildViewById(view, R.id.premiumPackPrice);
                    if (price != null) {
                        missingId = R.id.premiumPriceColumn;
                        // This child and titleRow are only checked for presence; neither is kept
                        // in the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.premiumPriceColumn) != null) {
                            missingId = R.id.selectionOverlay;
                            View selectionOverlay = ViewBindings.findChildViewById(view, R.id.selectionOverlay);
                            if (selectionOverlay != null) {
                                missingId = R.id.subscribedText;
                                TextView subscribedText = (TextView) ViewBindings.findChildViewById(view, R.id.subscribedText);
                                if (subscribedText != null) {
                                    missingId = R.id.titleRow;
                                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.titleRow) != null) {
                                        // The inflated root is cast to FrameLayout, so the
                                        // layout's top-level view must be one.
                                        PremiumPackItemLayoutBinding binding = new PremiumPackItemLayoutBinding((FrameLayout) view, lifeTimeSubsBtn, billingFreq, duration, price, selectionOverlay, subscribedText);
                                        return new PremiumPackItemViewHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then still names that lookup, so the
        // message gives the first missing child.
        ErrorUtils.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    /**
     * Linear scan in list order; returns the first pack whose selected flag is set, or null when
     * none is set or the list is empty.
     */
    public final PremiumPackItem getSelectedItem() {
        ArrayList arrayList = this.premiumPackItems;
        Iterator it = arrayList.iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((PremiumPackItem) next).getSelected()) {
                break;
            }
        }
        return (PremiumPackItem) next;
    }

    /**
     * Auto-select the purchased/active item when available.
     * Returns the selected item, or null if none purchased.
     */
    public final PremiumPackItem selectPurchasedItem() {
        // If several packs are purchased, the first in list order wins.
        ArrayList<PremiumPackItem> packs = this.premiumPackItems;
        PremiumPackItem active = null;
        Iterator<PremiumPackItem> it = packs.iterator();
        while (it.hasNext()) {
            PremiumPackItem pack = it.next();
            if (pack.isPurchased()) {
                active = pack;
                break;
            }
        }
        // Compares by identity, so only the found pack ends up selected and every other flag is
        // cleared; when nothing is purchased, the flags stay as they are and no redraw happens.
        if (active != null) {
            for (PremiumPackItem pack : packs) {
                pack.setSelected(pack == active);
            }
            notifyDataSetChanged();
        }
        return active;
    }

    /**
     * Returns the live list, so changes made through it are not drawn until the adapter is
     * notified.
     */
    public final ArrayList<PremiumPackItem> getPremiumPackItems() {
        return this.premiumPackItems;
    }

    public final void setPremiumPackItems(List<PremiumPackItem> value) {
        value.getClass();
        // Shallow copy: later changes to the caller's list don't reach the adapter, but the pack
        // objects and their flags are shared.
        this.premiumPackItems = new ArrayList<>(value);
        notifyDataSetChanged();
    }

    /**
     * Untyped override; the cast holds because every holder comes from onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PremiumPackItemViewHolder) holder, position);
    }
}
