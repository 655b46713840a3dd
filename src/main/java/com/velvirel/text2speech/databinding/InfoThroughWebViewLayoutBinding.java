/*
 * Binds the info layout's LinearLayout root and its four children closeButton, headerText,
 * infoView and noInternetView to typed fields. inflate creates the tree from
 * R.layout.info_through_web_view_layout and calls bind. bind looks the children up in that order
 * and throws a NullPointerException naming the first one missing, so a returned binding never
 * holds null.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

/** View binding of info_through_web_view_layout.xml, in the shape of a generated one. */
public final class InfoThroughWebViewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final WebView infoView;
    @NonNull
    public final TextView noInternetView;

    /**
     * Reached only from bind, once all four views are found.
     */
    private InfoThroughWebViewLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView closeButton,
            @NonNull TextView headerText,
            @NonNull WebView infoView,
            @NonNull TextView noInternetView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.headerText = headerText;
        this.infoView = infoView;
        this.noInternetView = noInternetView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoThroughWebViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoThroughWebViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the inflater returns the new root and not the
        // parent; the parent only supplies layout params before the optional addView.
        View root = inflater.inflate(R.layout.info_through_web_view_layout, parent, false);
        // A true flag with a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoThroughWebViewLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id under lookup, so after a break it names the missing view for the
        // message below.
        missingId: {
            id = R.id.closeButton;
            TextView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.infoView;
            WebView infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.noInternetView;
            TextView noInternetView = ViewBindings.findChildViewById(rootView, id);
            if (noInternetView == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or the cast throws ClassCastException.
            return new InfoThroughWebViewLayoutBinding((LinearLayout) rootView, closeButton, headerText, infoView, noInternetView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
