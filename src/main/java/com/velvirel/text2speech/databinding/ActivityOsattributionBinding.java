/*
 * Binds the open-source attribution screen: a toolbar and a RecyclerView (osLibraryList) under a
 * LinearLayout root. bind() checks the two views with nested ifs rather than a labeled block, and
 * inflate() delegates to it.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvirel.text2speech.R;

/** View binding of activity_osattribution.xml, written as the generated one. */
public final class ActivityOsattributionBinding implements ViewBinding {
    /**
     * The fields carry no nullness annotations, but bind() only builds an instance once both views
     * are found.
     */
    private final LinearLayout rootView;
    public final RecyclerView osLibraryList;
    public final Toolbar toolbar;

    private ActivityOsattributionBinding(LinearLayout rootView, RecyclerView osLibraryList, Toolbar toolbar) {
        this.rootView = rootView;
        this.osLibraryList = osLibraryList;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityOsattributionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the root is added only after inflation.
     */
    public static ActivityOsattributionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_osattribution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOsattributionBinding bind(View rootView) {
        // id always holds the last ID tried, so a failed toolbar lookup names the toolbar and a
        // failed list lookup names the list.
        int id = R.id.osLibraryList;
        RecyclerView osLibraryList = ViewBindings.findChildViewById(rootView, id);
        if (osLibraryList != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new ActivityOsattributionBinding((LinearLayout) rootView, osLibraryList, toolbar);
            }
        }
        // Reached when either lookup returned null; the message carries the full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
