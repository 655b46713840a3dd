/*
 * Binds a DrawerLayout root that holds the main layout and a NavigationView. bind finds the view
 * with id mainLayout and binds it in turn through MainLayoutBinding.bind. A missing appToolbar or
 * frameContent inside it therefore throws from there, before navigation_view is looked up. A
 * missing mainLayout or navigation_view throws a NullPointerException naming that id.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.velvirel.text2speech.R;

/** View binding of navigation_drawer_layout.xml, written as the generated one. */
public final class NavigationDrawerLayoutBinding implements ViewBinding {
    private final DrawerLayout rootView;
    /**
     * A nested binding, not a view; its getRoot is the LinearLayout found under the id mainLayout.
     */
    public final MainLayoutBinding mainLayout;
    public final NavigationView navigationView;

    private NavigationDrawerLayoutBinding(DrawerLayout rootView, MainLayoutBinding mainLayout, NavigationView navigationView) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.navigationView = navigationView;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static NavigationDrawerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NavigationDrawerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater returns the new root because attach is false; addView then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.navigation_drawer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavigationDrawerLayoutBinding bind(View rootView) {
        int id = R.id.mainLayout;
        View mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout != null) {
            // Binding the nested layout here means its own missing-view errors surface first, with
            // its own id in the message.
            MainLayoutBinding binding_mainLayout = MainLayoutBinding.bind(mainLayout);
            id = R.id.navigation_view;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView != null) {
                return new NavigationDrawerLayoutBinding((DrawerLayout) rootView, binding_mainLayout, navigationView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
