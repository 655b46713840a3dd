/*
 * Holds each view of the scan-text screen in a public final field, filled once by the constructor
 * with no lookup or null check. ScanTextActivity reaches its views through these fields; for
 * example, the spoken-word highlighter paints spans into the text of binding.scanTextField.
 * Besides plain widgets, it holds a nested options binding and two app view classes, the Pro
 * border and the scan overlay.
 */
package unnamed;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvirel.text2speech.ui.common.ProShimmerBorderView;
import com.velvirel.text2speech.ui.scanText.ScanOverlayView;

/** View binding of activity_scan_text (ScanTextActivity binds it by hand). */
public final class ActivityScanTextBinding {
    public final CoordinatorLayout root;
    /**
     * This is a nested binding, not a view, and its own views are reached through it.
     */
    public final GeminiTtsOptionsBinding geminiTtsOptionsView;
    public final FloatingActionButton playFab;
    public final TextView readerExportButton;
    public final MaterialCardView readerLanguageCard;
    public final TextView readerLanguageFlag;
    public final TextView readerLanguageTitle;
    public final TextView readerLanguageVoice;
    public final TextView readerProBadge;
    public final ProShimmerBorderView readerProBorder;
    public final MaterialCardView scanContentCard;
    public final TextView scanCountLabel;
    public final LinearLayout scanEditBox;
    /**
     * This is a second EditText, separate from scanTextField, and the two can be swapped in the
     * constructor call without any compile error.
     */
    public final EditText scanEditField;
    public final ImageButton scanEditRemove;
    public final LinearLayout scanEmailHeader;
    public final TextView scanEmailMeta;
    public final TextView scanEmailSubject;
    public final FrameLayout scanImagePane;
    public final ProgressBar scanImageProgress;
    public final ImageView scanModeIcon;
    public final TextView scanModeLabel;
    public final LinearLayout scanModeToggle;
    public final ScanOverlayView scanOverlay;
    public final TextView scanPasteButton;
    public final LinearLayout scanPlaceholder;
    public final LinearLayout scanReadingRow;
    /**
     * The word highlighter sets its span in this field's text. It checks getText() for null first,
     * and it subtracts the length difference from the source text before placing the span.
     */
    public final EditText scanTextField;
    public final LinearLayout scanTextPane;
    public final MaterialToolbar scanToolbar;
    public final ImageButton scanZoomReset;
    public final FloatingActionButton stopPlaybackFab;

    /**
     * There are thirty-two positional arguments, many of one type: ten TextViews, six
     * LinearLayouts and two each of FloatingActionButton, EditText, ImageButton and
     * MaterialCardView. A swap among same-typed arguments compiles but binds the wrong view, so
     * callers must keep this order.
     */
    public ActivityScanTextBinding(CoordinatorLayout root, GeminiTtsOptionsBinding geminiTtsOptionsView,
                                   FloatingActionButton playFab, TextView readerExportButton,
                                   MaterialCardView readerLanguageCard, TextView readerLanguageFlag,
                                   TextView readerLanguageTitle, TextView readerLanguageVoice, TextView readerProBadge,
                                   ProShimmerBorderView readerProBorder, MaterialCardView scanContentCard,
                                   TextView scanCountLabel, LinearLayout scanEditBox, EditText scanEditField,
                                   ImageButton scanEditRemove, LinearLayout scanEmailHeader, TextView scanEmailMeta,
                                   TextView scanEmailSubject, FrameLayout scanImagePane, ProgressBar scanImageProgress,
                                   ImageView scanModeIcon, TextView scanModeLabel, LinearLayout scanModeToggle,
                                   ScanOverlayView scanOverlay, TextView scanPasteButton, LinearLayout scanPlaceholder,
                                   LinearLayout scanReadingRow, EditText scanTextField, LinearLayout scanTextPane,
                                   MaterialToolbar scanToolbar, ImageButton scanZoomReset,
                                   FloatingActionButton stopPlaybackFab) {
        this.root = root;
        this.geminiTtsOptionsView = geminiTtsOptionsView;
        this.playFab = playFab;
        this.readerExportButton = readerExportButton;
        this.readerLanguageCard = readerLanguageCard;
        this.readerLanguageFlag = readerLanguageFlag;
        this.readerLanguageTitle = readerLanguageTitle;
        this.readerLanguageVoice = readerLanguageVoice;
        this.readerProBadge = readerProBadge;
        this.readerProBorder = readerProBorder;
        this.scanContentCard = scanContentCard;
        this.scanCountLabel = scanCountLabel;
        this.scanEditBox = scanEditBox;
        this.scanEditField = scanEditField;
        this.scanEditRemove = scanEditRemove;
        this.scanEmailHeader = scanEmailHeader;
        this.scanEmailMeta = scanEmailMeta;
        this.scanEmailSubject = scanEmailSubject;
        this.scanImagePane = scanImagePane;
        this.scanImageProgress = scanImageProgress;
        this.scanModeIcon = scanModeIcon;
        this.scanModeLabel = scanModeLabel;
        this.scanModeToggle = scanModeToggle;
        this.scanOverlay = scanOverlay;
        this.scanPasteButton = scanPasteButton;
        this.scanPlaceholder = scanPlaceholder;
        this.scanReadingRow = scanReadingRow;
        this.scanTextField = scanTextField;
        this.scanTextPane = scanTextPane;
        this.scanToolbar = scanToolbar;
        this.scanZoomReset = scanZoomReset;
        this.stopPlaybackFab = stopPlaybackFab;
    }

    /**
     * Returns the same CoordinatorLayout as the root field.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
