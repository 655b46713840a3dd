/*
 * Holds the views of the app_language layout, found once by bind. inflate builds the tree and
 * passes it to bind, which looks up each of the six ids in turn and throws on the first one
 * missing, naming its resource. When all six are found, the private constructor receives them
 * together with the root LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvirel.text2speech.R;

/** View binding of app_language.xml (AppLanguageActivity), written as the generated one. */
public final class AppLanguageBinding implements ViewBinding {
    /**
     * This is the root passed to bind and returned by getRoot; it is never searched for by id.
     */
    private final LinearLayout rootView;
    public final ImageView clearButton;
    public final RecyclerView recyclerView;
    public final EditText searchField;
    public final ImageView searchIcon;
    public final TextView titleText;
    public final Toolbar toolbar;

    /**
     * The constructor is private, so instances come only from bind, after every view has been
     * found.
     */
    private AppLanguageBinding(LinearLayout rootView, ImageView clearButton, RecyclerView recyclerView, EditText searchField,
            ImageView searchIcon, TextView titleText, Toolbar toolbar) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppLanguageBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from one.
        return inflate(inflater, null, false);
    }

    public static AppLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent. The view is added only after inflation,
        // and the parent is used to build its layout params.
        View root = inflater.inflate(R.layout.app_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppLanguageBinding bind(View rootView) {
        int id;
        // A missing view breaks out of this block with id still set to that view's id, and falling
        // out of the block leads to the throw.
        missingId: {
            id = R.id.clearButton;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.searchField;
            EditText searchField = ViewBindings.findChildViewById(rootView, id);
            if (searchField == null) {
                break missingId;
            }
            id = R.id.searchIcon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The root is cast only after all six lookups, so a root that is not a LinearLayout
            // fails with a ClassCastException, not the missing-id message.
            return new AppLanguageBinding((LinearLayout) rootView, clearButton, recyclerView, searchField, searchIcon,
                    titleText, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
