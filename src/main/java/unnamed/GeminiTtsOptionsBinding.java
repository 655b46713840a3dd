/*
 * Holds the views of the voice options panel, found once by bind under the given root so that
 * GeminiTtsOptionsController can reach each control through a final field. bind looks up every id
 * in a fixed order and casts each child to its widget type. The first id that has no view ends
 * binding with a NullPointerException naming that id's resource. The root itself must be a
 * LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velvirel.text2speech.R;

/** View binding of gemini_tts_options (the voice options panel of the scan screen). */
public final class GeminiTtsOptionsBinding {
    /**
     * The view passed to bind, cast without a check; getRoot returns the same object.
     */
    public final LinearLayout root;
    public final SwitchMaterial proSwitch;
    public final LinearLayout proOptionsGroup;
    public final Spinner voiceSpinner;
    public final Spinner emotionSpinner;
    public final Spinner styleSpinner;
    public final Spinner paceSpinner;
    public final Spinner accentSpinner;
    public final Spinner pauseSpinner;
    public final TextView buyCoinsButton;
    public final TextView speedLabel;
    public final SeekBar speedSeek;
    public final TextView pitchLabel;
    public final SeekBar pitchSeek;
    public final MaterialButton resetButton;

    /**
     * Private, so instances come only from bind, which fills every field with a found view.
     */
    private GeminiTtsOptionsBinding(LinearLayout root, SwitchMaterial proSwitch, LinearLayout proOptionsGroup,
                                    Spinner voiceSpinner, Spinner emotionSpinner, Spinner styleSpinner, Spinner paceSpinner,
                                    Spinner accentSpinner, Spinner pauseSpinner, TextView buyCoinsButton, TextView speedLabel,
                                    SeekBar speedSeek, TextView pitchLabel, SeekBar pitchSeek, MaterialButton resetButton) {
        this.root = root;
        this.proSwitch = proSwitch;
        this.proOptionsGroup = proOptionsGroup;
        this.voiceSpinner = voiceSpinner;
        this.emotionSpinner = emotionSpinner;
        this.styleSpinner = styleSpinner;
        this.paceSpinner = paceSpinner;
        this.accentSpinner = accentSpinner;
        this.pauseSpinner = pauseSpinner;
        this.buyCoinsButton = buyCoinsButton;
        this.speedLabel = speedLabel;
        this.speedSeek = speedSeek;
        this.pitchLabel = pitchLabel;
        this.pitchSeek = pitchSeek;
        this.resetButton = resetButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static GeminiTtsOptionsBinding bind(View view) {
        // A view whose id exists but whose widget type differs fails here with a
        // ClassCastException, not with the missing-view message.
        return new GeminiTtsOptionsBinding((LinearLayout) view,
                (SwitchMaterial) require(view, R.id.proSwitch), (LinearLayout) require(view, R.id.proOptionsGroup),
                (Spinner) require(view, R.id.voiceSpinner), (Spinner) require(view, R.id.emotionSpinner),
                (Spinner) require(view, R.id.styleSpinner), (Spinner) require(view, R.id.paceSpinner),
                (Spinner) require(view, R.id.accentSpinner), (Spinner) require(view, R.id.pauseSpinner),
                (TextView) require(view, R.id.buyCoinsButton), (TextView) require(view, R.id.speedLabel),
                (SeekBar) require(view, R.id.speedSeek), (TextView) require(view, R.id.pitchLabel),
                (SeekBar) require(view, R.id.pitchSeek), (MaterialButton) require(view, R.id.resetButton));
    }

    /**
     * Searches below root for the id. A null result becomes an exception, so bind never hands out
     * a null field.
     */
    private static View require(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
