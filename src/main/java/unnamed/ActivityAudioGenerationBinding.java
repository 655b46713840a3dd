/*
 * Holds typed references to the views of the audio generation screen, looked up once so callers
 * need no repeated findViewById. A screen calls inflate, which inflates
 * R.layout.activity_audio_generation and passes the root to bind. bind looks up each of the twenty
 * child views by id and builds the binding through the constructor only when all are found. The
 * root must be a ConstraintLayout because bind casts it. A missing view stops bind with a
 * NullPointerException naming that id, so a layout edit that drops or renames an id fails at bind
 * time rather than at first use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.velvirel.text2speech.R;

/** View binding of activity_audio_generation.xml, in the shape of a generated one. */
public final class ActivityAudioGenerationBinding implements ViewBinding {
    /**
     * The inflated root, cast in bind. If the XML root is another type, bind throws
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Each field's type must match the view class in the XML. findChildViewById casts generically,
     * so a mismatch throws ClassCastException inside bind rather than returning null.
     */
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final MaterialButton contactSupportButton;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView elapsedTimer;
    @NonNull
    public final CardView errorCard;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final ProgressBar generationProgress;
    @NonNull
    public final TextView progressMessage;
    @NonNull
    public final MaterialButton retryButton;
    @NonNull
    public final MaterialButton saveWithBasicTtsButton;
    @NonNull
    public final TextView stepOneDetail;
    /**
     * Each of the three steps has an icon, a label and a detail field, all TextViews. The fields
     * follow the alphabetical order of the id names, so step Three comes before step Two here, in
     * the constructor and in bind.
     */
    @NonNull
    public final TextView stepOneIcon;
    @NonNull
    public final TextView stepOneLabel;
    @NonNull
    public final TextView stepThreeDetail;
    @NonNull
    public final TextView stepThreeIcon;
    @NonNull
    public final TextView stepThreeLabel;
    @NonNull
    public final TextView stepTwoDetail;
    @NonNull
    public final TextView stepTwoIcon;
    @NonNull
    public final TextView stepTwoLabel;
    @NonNull
    public final TextView waitMessage;

    /**
     * Only stores the references; bind is what ensures none is null. The parameters follow the
     * field order, and the call at the end of bind must pass them in that same order. Sixteen of
     * them share the TextView type, so swapping two would compile and silently bind the wrong
     * views.
     */
    public ActivityAudioGenerationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backButton,
            @NonNull MaterialButton contactSupportButton,
            @NonNull ScrollView contentScroll,
            @NonNull TextView elapsedTimer,
            @NonNull CardView errorCard,
            @NonNull TextView errorMessage,
            @NonNull ProgressBar generationProgress,
            @NonNull TextView progressMessage,
            @NonNull MaterialButton retryButton,
            @NonNull MaterialButton saveWithBasicTtsButton,
            @NonNull TextView stepOneDetail,
            @NonNull TextView stepOneIcon,
            @NonNull TextView stepOneLabel,
            @NonNull TextView stepThreeDetail,
            @NonNull TextView stepThreeIcon,
            @NonNull TextView stepThreeLabel,
            @NonNull TextView stepTwoDetail,
            @NonNull TextView stepTwoIcon,
            @NonNull TextView stepTwoLabel,
            @NonNull TextView waitMessage) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contactSupportButton = contactSupportButton;
        this.contentScroll = contentScroll;
        this.elapsedTimer = elapsedTimer;
        this.errorCard = errorCard;
        this.errorMessage = errorMessage;
        this.generationProgress = generationProgress;
        this.progressMessage = progressMessage;
        this.retryButton = retryButton;
        this.saveWithBasicTtsButton = saveWithBasicTtsButton;
        this.stepOneDetail = stepOneDetail;
        this.stepOneIcon = stepOneIcon;
        this.stepOneLabel = stepOneLabel;
        this.stepThreeDetail = stepThreeDetail;
        this.stepThreeIcon = stepThreeIcon;
        this.stepThreeLabel = stepThreeLabel;
        this.stepTwoDetail = stepTwoDetail;
        this.stepTwoIcon = stepTwoIcon;
        this.stepTwoLabel = stepTwoLabel;
        this.waitMessage = waitMessage;
    }

    /**
     * Returns ConstraintLayout instead of ViewBinding's View, so callers get the layout type
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is not attached and its XML layout_ attributes produce no
     * LayoutParams. This suits setContentView(binding.getRoot()), where the window supplies them.
     */
    @NonNull
    public static ActivityAudioGenerationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioGenerationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the root itself. With true, inflate
        // would return the parent instead of the layout's root, and bind would search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.activity_audio_generation, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView, so
        // callers that pass true must also pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioGenerationBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id of the view that was not found.
        int id;
        // The labeled block lets any failed lookup jump with one break past the return to the
        // error code below. The binding is returned only when all twenty lookups succeed.
        missingId: {
            // Lookups run in field order, so if several ids are missing, the first one in that
            // order is the one reported.
            id = R.id.backButton;
            // findChildViewById searches only below the root, not the root itself. A null result
            // means no descendant has this id.
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.contactSupportButton;
            MaterialButton contactSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }
            id = R.id.contentScroll;
            ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }
            id = R.id.elapsedTimer;
            TextView elapsedTimer = ViewBindings.findChildViewById(rootView, id);
            if (elapsedTimer == null) {
                break missingId;
            }
            id = R.id.errorCard;
            CardView errorCard = ViewBindings.findChildViewById(rootView, id);
            if (errorCard == null) {
                break missingId;
            }
            id = R.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }
            id = R.id.generationProgress;
            ProgressBar generationProgress = ViewBindings.findChildViewById(rootView, id);
            if (generationProgress == null) {
                break missingId;
            }
            id = R.id.progressMessage;
            TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
            if (progressMessage == null) {
                break missingId;
            }
            id = R.id.retryButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            id = R.id.saveWithBasicTtsButton;
            MaterialButton saveWithBasicTtsButton = ViewBindings.findChildViewById(rootView, id);
            if (saveWithBasicTtsButton == null) {
                break missingId;
            }
            id = R.id.stepOneDetail;
            TextView stepOneDetail = ViewBindings.findChildViewById(rootView, id);
            if (stepOneDetail == null) {
                break missingId;
            }
            id = R.id.stepOneIcon;
            TextView stepOneIcon = ViewBindings.findChildViewById(rootView, id);
            if (stepOneIcon == null) {
                break missingId;
            }
            id = R.id.stepOneLabel;
            TextView stepOneLabel = ViewBindings.findChildViewById(rootView, id);
            if (stepOneLabel == null) {
                break missingId;
            }
            id = R.id.stepThreeDetail;
            TextView stepThreeDetail = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeDetail == null) {
                break missingId;
            }
            id = R.id.stepThreeIcon;
            TextView stepThreeIcon = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeIcon == null) {
                break missingId;
            }
            id = R.id.stepThreeLabel;
            TextView stepThreeLabel = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeLabel == null) {
                break missingId;
            }
            id = R.id.stepTwoDetail;
            TextView stepTwoDetail = ViewBindings.findChildViewById(rootView, id);
            if (stepTwoDetail == null) {
                break missingId;
            }
            id = R.id.stepTwoIcon;
            TextView stepTwoIcon = ViewBindings.findChildViewById(rootView, id);
            if (stepTwoIcon == null) {
                break missingId;
            }
            id = R.id.stepTwoLabel;
            TextView stepTwoLabel = ViewBindings.findChildViewById(rootView, id);
            if (stepTwoLabel == null) {
                break missingId;
            }
            id = R.id.waitMessage;
            TextView waitMessage = ViewBindings.findChildViewById(rootView, id);
            if (waitMessage == null) {
                break missingId;
            }
            // Reached only when all twenty views were found. The cast of the root is the single
            // unchecked step here and throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new ActivityAudioGenerationBinding((ConstraintLayout) rootView, backButton, contactSupportButton, contentScroll, elapsedTimer, errorCard, errorMessage, generationProgress, progressMessage, retryButton, saveWithBasicTtsButton, stepOneDetail, stepOneIcon, stepOneLabel, stepThreeDetail, stepThreeIcon, stepThreeLabel, stepTwoDetail, stepTwoIcon, stepTwoLabel, waitMessage);
        }
        // getResourceName turns the id into its full name, of the form package:id/retryButton, so
        // the message names the absent view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: it either returns a complete binding or throws here, so callers
        // need no null check on the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
