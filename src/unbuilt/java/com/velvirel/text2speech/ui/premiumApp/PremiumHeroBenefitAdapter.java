/*
 * Shows a list of benefit entries, each an icon and a text, through a RecyclerView adapter.
 * onCreateViewHolder inflates the benefit page layout, and the holder looks up the icon and text
 * views once. onBindViewHolder then copies the entry at the position into them. The list is read
 * on every count and bind and never changed here.
 */
package com.velvirel.text2speech.ui.premiumApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.R;

import java.util.List;
import java.util.Objects;

public final class PremiumHeroBenefitAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so changes the caller makes are seen on the next count or
     * bind.
     */
    private final List<HeroBenefit> benefits;

    public PremiumHeroBenefitAdapter(List<HeroBenefit> benefits) {
        benefits.getClass();
        this.benefits = benefits;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView text;

        public ViewHolder(View view) {
            super(view);
            // A null view throws NullPointerException here, after super has already received it.
            view.getClass();
            View findViewById = view.findViewById(R.id.benefitIcon);
            // A layout without benefitIcon or benefitText fails here with NullPointerException, at
            // holder creation rather than at bind.
            findViewById.getClass();
            this.icon = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.benefitText);
            findViewById2.getClass();
            this.text = (TextView) findViewById2;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getText() {
            return this.text;
        }
    }

    @Override
    public int getItemCount() {
        return this.benefits.size();
    }

    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.getClass();
        // The entry's icon value is used as a drawable resource id.
        holder.getIcon().setImageResource(this.benefits.get(i).getIcon());
        holder.getText().setText(this.benefits.get(i).getText());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        viewGroup.getClass();
        // attachToRoot is false because the RecyclerView attaches the page itself.
        return new ViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.premium_hero_benefit_page, viewGroup, false)));
    }

    /**
     * Untyped override; the cast holds because every holder comes from onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((ViewHolder) holder, i);
    }
}
