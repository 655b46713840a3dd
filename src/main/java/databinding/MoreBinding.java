/*
 * Holds the toolbar and nine buttons of the more layout, found once by bind. inflate builds the
 * tree and hands it to bind, which looks up button1 to button9 and then the toolbar. It stops at
 * the first missing id and throws a NullPointerException with its resource name. When all ten are
 * present, the private constructor stores them with the root LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvirel.text2speech.R;

/** View binding of more.xml (MoreActivity), written as the generated one. */
public final class MoreBinding implements ViewBinding {
    /**
     * This is the root given to bind and returned by getRoot; it is never looked up by id.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final Button button9;

    /**
     * The constructor is private, so a MoreBinding exists only after bind has found all ten views.
     * The toolbar comes first here although bind finds it last.
     */
    private MoreBinding(LinearLayout rootView, Toolbar toolbar, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, Button button9) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MoreBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent: nothing is attached, and the root gets no layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    public static MoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it supplies the root's layout params during inflation. Adding
        // the view waits for the flag, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreBinding bind(View rootView) {
        int id;
        // Every lookup sets id before searching, so a break leaves id naming the missing view for
        // the message after the block.
        missingId: {
            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }
            id = R.id.button2;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }
            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }
            id = R.id.button4;
            Button button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }
            id = R.id.button5;
            Button button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }
            id = R.id.button6;
            Button button6 = ViewBindings.findChildViewById(rootView, id);
            if (button6 == null) {
                break missingId;
            }
            id = R.id.button7;
            Button button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }
            id = R.id.button8;
            Button button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }
            id = R.id.button9;
            Button button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }
            // The toolbar is checked after all the buttons, so a layout missing both a button and
            // the toolbar reports the button.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The root is cast only after all lookups pass; a root that is not a LinearLayout
            // gives a ClassCastException.
            return new MoreBinding((LinearLayout) rootView, toolbar, button1, button2, button3, button4, button5, button6, button7, button8, button9);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
