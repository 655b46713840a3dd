/*
 * Gives typed access to every view of the generated speech screen's layout. inflate builds the
 * view tree from activity_generated_speech and passes its root to bind. bind looks up twenty-eight
 * child ids in a fixed order and stores each one in a final field; the root itself must be a
 * ConstraintLayout. A binding is produced only when every lookup succeeds, so code holding one
 * from bind can use any field without a null check. The first id that cannot be found stops bind
 * with a NullPointerException that names the id's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velvirel.text2speech.ui.views.SpeechSeekBarView;
import com.velvirel.text2speech.ui.views.VoiceAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

/** View binding of activity_generated_speech.xml, in the shape of a generated one. */
public final class GeneratedSpeechBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, the one method the ViewBinding interface declares.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout btnForward;
    @NonNull
    public final ImageButton btnNextSegment;
    @NonNull
    public final ImageButton btnPlayPause;
    @NonNull
    public final ImageButton btnPrevSegment;
    @NonNull
    public final LinearLayout btnRepeat;
    @NonNull
    public final FrameLayout btnRewind;
    @NonNull
    public final LinearLayout btnSleep;
    @NonNull
    public final LinearLayout btnSpeed;
    @NonNull
    public final TextView chipHighlight;
    @NonNull
    public final TextView currentTimeText;
    /**
     * Must be the androidx RecyclerView; a view of another class under this id fails the cast in
     * bind.
     */
    @NonNull
    public final RecyclerView paragraphsList;
    @NonNull
    public final FrameLayout playButtonContainer;
    /**
     * The Material CircularProgressIndicator class; the layout has to declare it or a subclass for
     * bind to accept the view.
     */
    @NonNull
    public final CircularProgressIndicator playLoadingSpinner;
    @NonNull
    public final ImageView repeatIcon;
    @NonNull
    public final TextView repeatLabel;
    @NonNull
    public final TextView sleepBadge;
    @NonNull
    public final TextView sleepLabel;
    /**
     * One of the app's own view classes; the layout must use this class or a subclass under this
     * id.
     */
    @NonNull
    public final VoiceAvatarView speechAvatar;
    @NonNull
    public final TextView speechMeta;
    @NonNull
    public final TextView speechNoText;
    /**
     * Also an app view class, with the same rule for the layout as speechAvatar.
     */
    @NonNull
    public final SpeechSeekBarView speechSeekBar;
    @NonNull
    public final TextView speechSubtitle;
    @NonNull
    public final TextView speechTitle;
    /**
     * The androidx.appcompat Toolbar, not the platform android.widget.Toolbar; a platform toolbar
     * in the layout would fail the cast in bind.
     */
    @NonNull
    public final Toolbar speechToolbar;
    @NonNull
    public final TextView speedLabel;
    @NonNull
    public final TextView textLarger;
    @NonNull
    public final TextView textSmaller;
    @NonNull
    public final TextView totalTimeText;

    /**
     * Public, so a binding can also be put together from views found another way; nothing here
     * checks them.
     */
    public GeneratedSpeechBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout btnForward,
            @NonNull ImageButton btnNextSegment,
            @NonNull ImageButton btnPlayPause,
            @NonNull ImageButton btnPrevSegment,
            @NonNull LinearLayout btnRepeat,
            @NonNull FrameLayout btnRewind,
            @NonNull LinearLayout btnSleep,
            @NonNull LinearLayout btnSpeed,
            @NonNull TextView chipHighlight,
            @NonNull TextView currentTimeText,
            @NonNull RecyclerView paragraphsList,
            @NonNull FrameLayout playButtonContainer,
            @NonNull CircularProgressIndicator playLoadingSpinner,
            @NonNull ImageView repeatIcon,
            @NonNull TextView repeatLabel,
            @NonNull TextView sleepBadge,
            @NonNull TextView sleepLabel,
            @NonNull VoiceAvatarView speechAvatar,
            @NonNull TextView speechMeta,
            @NonNull TextView speechNoText,
            @NonNull SpeechSeekBarView speechSeekBar,
            @NonNull TextView speechSubtitle,
            @NonNull TextView speechTitle,
            @NonNull Toolbar speechToolbar,
            @NonNull TextView speedLabel,
            @NonNull TextView textLarger,
            @NonNull TextView textSmaller,
            @NonNull TextView totalTimeText) {
        this.rootView = rootView;
        this.btnForward = btnForward;
        this.btnNextSegment = btnNextSegment;
        this.btnPlayPause = btnPlayPause;
        this.btnPrevSegment = btnPrevSegment;
        this.btnRepeat = btnRepeat;
        this.btnRewind = btnRewind;
        this.btnSleep = btnSleep;
        this.btnSpeed = btnSpeed;
        this.chipHighlight = chipHighlight;
        this.currentTimeText = currentTimeText;
        this.paragraphsList = paragraphsList;
        this.playButtonContainer = playButtonContainer;
        this.playLoadingSpinner = playLoadingSpinner;
        this.repeatIcon = repeatIcon;
        this.repeatLabel = repeatLabel;
        this.sleepBadge = sleepBadge;
        this.sleepLabel = sleepLabel;
        this.speechAvatar = speechAvatar;
        this.speechMeta = speechMeta;
        this.speechNoText = speechNoText;
        this.speechSeekBar = speechSeekBar;
        this.speechSubtitle = speechSubtitle;
        this.speechTitle = speechTitle;
        this.speechToolbar = speechToolbar;
        this.speedLabel = speedLabel;
        this.textLarger = textLarger;
        this.textSmaller = textSmaller;
        this.totalTimeText = totalTimeText;
    }

    /**
     * Narrows the View type of ViewBinding.getRoot to ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeneratedSpeechBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only lends layout parameters. When
        // attachToParent is true, the root is added next, and parent must then be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_generated_speech, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups run after the root has been added, so a missing view throws while the root
        // is already inside parent.
        return bind(root);
    }

    @NonNull
    public static GeneratedSpeechBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. After a break, it still names the view that was not found,
        // and the message below reports that id.
        int id;
        // Every failed lookup breaks out of this labelled block. Falling past its end is reached
        // only through a break, because the block otherwise ends with a return.
        missingId: {
            id = R.id.btnForward;
            // The result is assigned to the field's type, so a view of another class under this id
            // throws ClassCastException rather than taking the missing-view path.
            FrameLayout btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }
            id = R.id.btnNextSegment;
            ImageButton btnNextSegment = ViewBindings.findChildViewById(rootView, id);
            if (btnNextSegment == null) {
                break missingId;
            }
            id = R.id.btnPlayPause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }
            id = R.id.btnPrevSegment;
            ImageButton btnPrevSegment = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevSegment == null) {
                break missingId;
            }
            id = R.id.btnRepeat;
            LinearLayout btnRepeat = ViewBindings.findChildViewById(rootView, id);
            if (btnRepeat == null) {
                break missingId;
            }
            id = R.id.btnRewind;
            FrameLayout btnRewind = ViewBindings.findChildViewById(rootView, id);
            if (btnRewind == null) {
                break missingId;
            }
            id = R.id.btnSleep;
            LinearLayout btnSleep = ViewBindings.findChildViewById(rootView, id);
            if (btnSleep == null) {
                break missingId;
            }
            id = R.id.btnSpeed;
            LinearLayout btnSpeed = ViewBindings.findChildViewById(rootView, id);
            if (btnSpeed == null) {
                break missingId;
            }
            id = R.id.chipHighlight;
            TextView chipHighlight = ViewBindings.findChildViewById(rootView, id);
            if (chipHighlight == null) {
                break missingId;
            }
            id = R.id.currentTimeText;
            TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
            if (currentTimeText == null) {
                break missingId;
            }
            id = R.id.paragraphsList;
            RecyclerView paragraphsList = ViewBindings.findChildViewById(rootView, id);
            if (paragraphsList == null) {
                break missingId;
            }
            id = R.id.playButtonContainer;
            FrameLayout playButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (playButtonContainer == null) {
                break missingId;
            }
            id = R.id.playLoadingSpinner;
            CircularProgressIndicator playLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (playLoadingSpinner == null) {
                break missingId;
            }
            id = R.id.repeatIcon;
            ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
            if (repeatIcon == null) {
                break missingId;
            }
            id = R.id.repeatLabel;
            TextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
            if (repeatLabel == null) {
                break missingId;
            }
            id = R.id.sleepBadge;
            TextView sleepBadge = ViewBindings.findChildViewById(rootView, id);
            if (sleepBadge == null) {
                break missingId;
            }
            id = R.id.sleepLabel;
            TextView sleepLabel = ViewBindings.findChildViewById(rootView, id);
            if (sleepLabel == null) {
                break missingId;
            }
            id = R.id.speechAvatar;
            VoiceAvatarView speechAvatar = ViewBindings.findChildViewById(rootView, id);
            if (speechAvatar == null) {
                break missingId;
            }
            id = R.id.speechMeta;
            TextView speechMeta = ViewBindings.findChildViewById(rootView, id);
            if (speechMeta == null) {
                break missingId;
            }
            id = R.id.speechNoText;
            TextView speechNoText = ViewBindings.findChildViewById(rootView, id);
            if (speechNoText == null) {
                break missingId;
            }
            id = R.id.speechSeekBar;
            SpeechSeekBarView speechSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (speechSeekBar == null) {
                break missingId;
            }
            id = R.id.speechSubtitle;
            TextView speechSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (speechSubtitle == null) {
                break missingId;
            }
            id = R.id.speechTitle;
            TextView speechTitle = ViewBindings.findChildViewById(rootView, id);
            if (speechTitle == null) {
                break missingId;
            }
            id = R.id.speechToolbar;
            Toolbar speechToolbar = ViewBindings.findChildViewById(rootView, id);
            if (speechToolbar == null) {
                break missingId;
            }
            id = R.id.speedLabel;
            TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
            if (speedLabel == null) {
                break missingId;
            }
            id = R.id.textLarger;
            TextView textLarger = ViewBindings.findChildViewById(rootView, id);
            if (textLarger == null) {
                break missingId;
            }
            id = R.id.textSmaller;
            TextView textSmaller = ViewBindings.findChildViewById(rootView, id);
            if (textSmaller == null) {
                break missingId;
            }
            id = R.id.totalTimeText;
            TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
            if (totalTimeText == null) {
                break missingId;
            }
            // Reached only when all 28 lookups have succeeded. The root cast throws
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            return new GeneratedSpeechBinding((ConstraintLayout) rootView, btnForward, btnNextSegment, btnPlayPause, btnPrevSegment, btnRepeat, btnRewind, btnSleep, btnSpeed, chipHighlight, currentTimeText, paragraphsList, playButtonContainer, playLoadingSpinner, repeatIcon, repeatLabel, sleepBadge, sleepLabel, speechAvatar, speechMeta, speechNoText, speechSeekBar, speechSubtitle, speechTitle, speechToolbar, speedLabel, textLarger, textSmaller, totalTimeText);
        }
        // getResourceName gives the full "package:type/entry" name; a missing btnForward, for
        // example, yields a name ending in ":id/btnForward".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
