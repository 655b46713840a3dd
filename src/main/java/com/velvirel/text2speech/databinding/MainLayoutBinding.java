/*
 * Binds the two children of the main layout, appToolbar and frameContent, under its LinearLayout
 * root. bind looks for appToolbar first and moves id on to frameContent only after the toolbar is
 * found. When either view is absent, bind throws a NullPointerException naming the id it was
 * looking for at that moment.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvirel.text2speech.R;

/** View binding of main_layout.xml (toolbar and fragment container), written as the generated one. */
public final class MainLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar appToolbar;
    public final FrameLayout frameContent;

    private MainLayoutBinding(LinearLayout rootView, Toolbar appToolbar, FrameLayout frameContent) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.frameContent = frameContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets false so it returns the new root, which bind needs; attaching afterwards
     * through addView requires a non-null parent.
     */
    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainLayoutBinding bind(View rootView) {
        int id = R.id.appToolbar;
        Toolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
        if (appToolbar != null) {
            id = R.id.frameContent;
            FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
            if (frameContent != null) {
                // The cast throws ClassCastException if the root is not a LinearLayout.
                return new MainLayoutBinding((LinearLayout) rootView, appToolbar, frameContent);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
