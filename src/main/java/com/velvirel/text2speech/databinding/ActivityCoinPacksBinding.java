/*
 * Binds the coin packs screen: background video, hero content, balance text, pack list, top and
 * bottom bars, close and continue buttons and text links. bind() looks up eleven child views by ID
 * in declared order, and the first one missing stops it with a NullPointerException carrying its
 * resource name. The FrameLayout root fills two fields: rootView, returned by getRoot(), and the
 * public rootFrame. inflate() always inflates detached and then attaches by hand.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

/** View binding of activity_coin_packs.xml, in the shape of a generated one. */
public final class ActivityCoinPacksBinding implements ViewBinding {
    /**
     * Returned by getRoot(); the same object as rootFrame.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Not looked up by ID: bind() passes the root itself, so no missing-view error can name it.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final PlayerView bgVideo;
    @NonNull
    public final FrameLayout coinHeroContent;
    @NonNull
    public final TextView coinPacksBalance;
    @NonNull
    public final LinearLayout coinPacksBottomBar;
    @NonNull
    public final ImageButton coinPacksClose;
    @NonNull
    public final MaterialButton coinPacksContinue;
    @NonNull
    public final TextView coinPacksDescription;
    @NonNull
    public final LinearLayout coinPacksList;
    @NonNull
    public final TextView coinPacksPrivacy;
    @NonNull
    public final LinearLayout coinPacksTopBar;
    @NonNull
    public final TextView coinPacksWhatAreCoins;

    /**
     * Parameter order matches the field list; bind() supplies the root twice, for rootView and
     * rootFrame.
     */
    private ActivityCoinPacksBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout rootFrame,
            @NonNull PlayerView bgVideo,
            @NonNull FrameLayout coinHeroContent,
            @NonNull TextView coinPacksBalance,
            @NonNull LinearLayout coinPacksBottomBar,
            @NonNull ImageButton coinPacksClose,
            @NonNull MaterialButton coinPacksContinue,
            @NonNull TextView coinPacksDescription,
            @NonNull LinearLayout coinPacksList,
            @NonNull TextView coinPacksPrivacy,
            @NonNull LinearLayout coinPacksTopBar,
            @NonNull TextView coinPacksWhatAreCoins) {
        this.rootView = rootView;
        this.rootFrame = rootFrame;
        this.bgVideo = bgVideo;
        this.coinHeroContent = coinHeroContent;
        this.coinPacksBalance = coinPacksBalance;
        this.coinPacksBottomBar = coinPacksBottomBar;
        this.coinPacksClose = coinPacksClose;
        this.coinPacksContinue = coinPacksContinue;
        this.coinPacksDescription = coinPacksDescription;
        this.coinPacksList = coinPacksList;
        this.coinPacksPrivacy = coinPacksPrivacy;
        this.coinPacksTopBar = coinPacksTopBar;
        this.coinPacksWhatAreCoins = coinPacksWhatAreCoins;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoinPacksBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoinPacksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the root out of parent during inflation while parent still
        // lends layout params; the explicit addView needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_coin_packs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoinPacksBinding bind(@NonNull View rootView) {
        // The last ID tried; after a break it identifies the missing view.
        int id;
        // Every lookup that returns null breaks out of this block, so execution falls to the throw
        // and no partial binding is made.
        missingId: {
            id = R.id.bgVideo;
            // Lookups start with bgVideo and follow field order, so with two views missing, the
            // first in this order is reported.
            PlayerView bgVideo = ViewBindings.findChildViewById(rootView, id);
            if (bgVideo == null) {
                break missingId;
            }
            id = R.id.coinHeroContent;
            FrameLayout coinHeroContent = ViewBindings.findChildViewById(rootView, id);
            if (coinHeroContent == null) {
                break missingId;
            }
            id = R.id.coinPacksBalance;
            TextView coinPacksBalance = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksBalance == null) {
                break missingId;
            }
            id = R.id.coinPacksBottomBar;
            LinearLayout coinPacksBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksBottomBar == null) {
                break missingId;
            }
            id = R.id.coinPacksClose;
            ImageButton coinPacksClose = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksClose == null) {
                break missingId;
            }
            id = R.id.coinPacksContinue;
            MaterialButton coinPacksContinue = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksContinue == null) {
                break missingId;
            }
            id = R.id.coinPacksDescription;
            TextView coinPacksDescription = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksDescription == null) {
                break missingId;
            }
            id = R.id.coinPacksList;
            LinearLayout coinPacksList = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksList == null) {
                break missingId;
            }
            id = R.id.coinPacksPrivacy;
            TextView coinPacksPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksPrivacy == null) {
                break missingId;
            }
            id = R.id.coinPacksTopBar;
            LinearLayout coinPacksTopBar = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksTopBar == null) {
                break missingId;
            }
            id = R.id.coinPacksWhatAreCoins;
            TextView coinPacksWhatAreCoins = ViewBindings.findChildViewById(rootView, id);
            if (coinPacksWhatAreCoins == null) {
                break missingId;
            }
            // Both root parameters get the same cast view; a root that is not a FrameLayout throws
            // ClassCastException here even after all lookups pass.
            return new ActivityCoinPacksBinding((FrameLayout) rootView, (FrameLayout) rootView, bgVideo, coinHeroContent, coinPacksBalance, coinPacksBottomBar, coinPacksClose, coinPacksContinue, coinPacksDescription, coinPacksList, coinPacksPrivacy, coinPacksTopBar, coinPacksWhatAreCoins);
        }
        // The full resource name, such as package:id/coinPacksList, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
