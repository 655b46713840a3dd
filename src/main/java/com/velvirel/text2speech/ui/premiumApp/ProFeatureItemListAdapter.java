/*
 * Shows a fixed list of premium features in a RecyclerView, each row with a title and an icon. The
 * list is read once from ProFeatureOptionRepo when the adapter is built, and its size drives
 * getItemCount. onCreateViewHolder inflates a row and wraps it in the inner view holder, which
 * looks up its two child views once. onBindViewHolder then hands the feature at that position to
 * bind. Subclasses supply load.
 */
package com.velvirel.text2speech.ui.premiumApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.ProFeature;
import com.velvirel.text2speech.models.ProFeatureOptionRepo;

import java.util.List;
import java.util.Objects;

public abstract class ProFeatureItemListAdapter extends RecyclerView.Adapter<ProFeatureItemListAdapter.PremiumFeatureViewHolder> {

    private static final String TAG = "PremiumFeatureItemListA";
    public static final Companion Companion = new Companion();
    private final Context context;
    private List<ProFeature> proFeatures;
    private final ProFeatureOptionRepo repo;

    public ProFeatureItemListAdapter(Context context) {
        // Calling getClass throws NullPointerException on a null context before it is stored or
        // given to the repo.
        context.getClass();
        this.context = context;
        this.repo = new ProFeatureOptionRepo(context);
        this.proFeatures = repo.getOptions();
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return this.proFeatures.size();
    }

    public void onBindViewHolder(PremiumFeatureViewHolder holder, int position) {
        holder.getClass();
        holder.bind(this.proFeatures.get(position));
    }

    @Override
    public PremiumFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are read against it.
        View view = LayoutInflater.from(context).inflate(R.layout.premium_feature_item_layout, parent, false);
        return new PremiumFeatureViewHolder(Objects.requireNonNull(view));
    }

    public abstract void load();

    public static final class Companion {
        private Companion() {
        }
    }

    public final class PremiumFeatureViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView title;
        private final ImageView icon;

        public PremiumFeatureViewHolder(View rootView) {
            super(rootView);
            rootView.getClass();
            this.rootView = rootView;
            View textView = rootView.findViewById(R.id.proFeatureTitle);
            this.title = (TextView) textView;
            View view = rootView.findViewById(R.id.proFeatureIcon);
            this.icon = (ImageView) view;
        }

        public final void bind(ProFeature feature) {
            feature.getClass();
            title.setText(feature.getTitle());
            // As an inner class, the holder reaches the adapter's context to turn the feature's
            // icon resource ID into a drawable.
            icon.setImageDrawable(ProFeatureItemListAdapter.this.getContext().getDrawable(feature.getIconId()));
        }

        public final View getRootView() {
            return this.rootView;
        }

    }
}
