/*
 * Reads text aloud from one of three sources: an image scanned for text (from the camera or the
 * photo picker), text typed or pasted into the field, or an email body loaded by the "email_id"
 * extra. Screen state lives in ScanTextViewModel, reached through getState, so it outlives
 * recreation; updateScanViews and updatePlayControls rebuild visibility and labels from that state
 * and are called after each change. speakFrom splits the source text into sentence-based chunks
 * and queues them on the ScanTextTts engine, and stopPlayback, onStop and onDestroy halt it.
 * onCreate builds both binding and tts; methods that read them through the uninitialized-property
 * checks throw if called before it.
 */
package com.velvirel.text2speech.ui.scanText;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.GeminiTtsOptions;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.models.ProTts;
import com.velvirel.text2speech.models.Text2SpeechModel;
import com.velvirel.text2speech.models.VoiceModel;
import com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks.AdStrategyTrackingTask;
import com.velvirel.text2speech.ui.common.ProShimmerBorderView;

import java.io.File;
import java.text.BreakIterator;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;
import app.di3.AppComponent;
import app.di3.AppRegistry;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import java.util.Collections;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import unnamed.ActivityCallback;
import unnamed.ContainerHost;
import unnamed.SpeechModelHost;
import unnamed.ActivityEditorActionListener;
import unnamed.ActivityScanTextBinding;
import unnamed.BaseActivity;
import unnamed.BindingClickListener;
import unnamed.BindingFunction;
import unnamed.ChunkLists;
import unnamed.ClipboardCallback;
import unnamed.ClipboardListener;
import unnamed.ClipboardObserver;
import unnamed.EmailLoadBlock;
import unnamed.EmailRepository;
import unnamed.FocusListener;
import unnamed.GeminiTtsOptionsBinding;
import unnamed.GeminiTtsOptionsController;
import unnamed.ScanSegment;
import unnamed.ScanTextCallback;
import unnamed.ScanTextClickListener;
import unnamed.ScanTextCoroutine;
import unnamed.ScanTextFunction;
import unnamed.ScanTextResultCallback;
import unnamed.ScanTextTts;
import unnamed.ScanTextViewModel;
import unnamed.ScanTextWatcher;
import unnamed.Text2SpeechModelHolder;
import unnamed.TextChunk;

/**
 * Activity for the scan/read-aloud screen; it is both a SpeechModelHost, handing out the lazily
 * created speech model, and a ContainerHost.
 */
public final class ScanTextActivity extends BaseActivity implements SpeechModelHost, ContainerHost {
    public static final int DEFAULT_INDEX;
    /**
     * Set once in onCreate, only after every required child view has been found.
     */
    public ActivityScanTextBinding binding;
    /**
     * Created in onCreate; its ready flag decides whether speakFrom queues anything and whether
     * the play button is enabled without Pro.
     */
    public ScanTextTts tts;
    /**
     * Content Uri of the file the camera writes to; saved in onSaveInstanceState and restored in
     * onCreate so a recreated screen still knows where the pending photo goes.
     */
    public Uri cameraImageUri;
    /**
     * The span currently placed on scanTextField; clearHighlight removes exactly this instance and
     * forgets it.
     */
    public BackgroundColorSpan highlightSpan;
    /**
     * Chunk index playback last started from, after clamping in speakFrom.
     */
    public int currentSegment;
    /**
     * Character offset into the first spoken chunk; speakFrom keeps the requested offset only when
     * the requested chunk index was in range.
     */
    public int startOffset;
    /**
     * Non-null while a scanned segment is being edited; while set, the play button is hidden and
     * the Done menu item stays visible.
     */
    public ScanSegment editingSegment;
    /**
     * Infinite alpha pulse on the email placeholder; it is cancelled before a new one starts and
     * in onDestroy.
     */
    public ObjectAnimator pulseAnimator;
    /**
     * When non-null, updateLanguageLabels shows the Pro badge and puts this name into the voice
     * line.
     */
    public String proVoiceName;
    /**
     * Makes inject run its body only once.
     */
    public boolean injected = false;
    /**
     * Kotlin lazy holder; onCreate forces it so the speech model exists before the views are
     * built.
     */
    public final Lazy modelHolder;
    public final boolean padForKeyboard;
    /**
     * Resolves ScanTextViewModel from this activity's ViewModelStore on first access, so the same
     * instance is returned on every getState call and survives configuration changes.
     */
    public final ViewModelLazy viewModelLazy;
    /**
     * The three launchers share ScanTextResultCallback; the second constructor argument chooses
     * which result it handles.
     */
    public final ActivityResultLauncher filePickerLauncher;
    public final ActivityResultLauncher cameraLauncher;
    public final ActivityResultLauncher resultLauncher;
    /**
     * Listener on scanTextField; updateScanViews detaches it around programmatic text changes.
     */
    public final ScanTextWatcher textWatcher;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Result launchers are registered in the constructor because registerForActivityResult has to
     * be called before the activity reaches STARTED; inject is hooked to the context-available
     * callback, which fires early in onCreate.
     */
    public ScanTextActivity() {
        addOnContextAvailableListener(context -> inject());
        Function0<Text2SpeechModelHolder> modelFactory = Text2SpeechModelHolder::new;
        modelHolder = LazyKt.lazy(modelFactory);
        padForKeyboard = true;
        Function0<ViewModelProvider.Factory> factoryProducer = this::getDefaultViewModelProviderFactory;
        // Arguments are the view model class, the store supplier, the factory supplier and the
        // creation-extras supplier, all read only when the value is first needed.
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ScanTextViewModel.class),
                this::getViewModelStore, factoryProducer, this::getDefaultViewModelCreationExtras);
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ScanTextResultCallback(this, 0));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ScanTextResultCallback(this, 1));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScanTextResultCallback(this, 2));
        // The int argument picks the watcher's behavior; onCreate uses a different one for the
        // edit field.
        textWatcher = new ScanTextWatcher(this, 1);
    }

    /**
     * The item stays visible while a segment is being edited, whatever is passed, so a caller
     * passing false cannot hide Done during an edit; findItem is null before onCreate inflates the
     * menu.
     */
    public final void updateDoneMenu(boolean visible) {
        MenuItem findItem = this.binding.scanToolbar.getMenu().findItem(R.id.scanDone);
        if (findItem != null) {
            findItem.setVisible(visible || this.editingSegment != null);
        }
    }

    /**
     * Recomputes the play button, stop button and count label from state; called after nearly
     * every state change.
     */
    public final void updatePlayControls() {
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        FloatingActionButton stopFab = (FloatingActionButton) viewBinding.stopPlaybackFab;
        TextView countLabel = viewBinding.scanCountLabel;
        FloatingActionButton playFab = viewBinding.playFab;
        String sourceText = getSourceText();
        boolean blank = StringsKt.isBlank(sourceText);
        boolean loading = getState().loading;
        // Play needs non-blank source text, no load in progress and no segment edit; example:
        // while an email body is loading, getSourceText is "" so the button is gone.
        boolean canPlay = !loading && !blank && this.editingSegment == null;
        boolean active = getState().speaking || getState().paused;

        playFab.setVisibility(canPlay ? View.VISIBLE : View.GONE);

        boolean enabled;
        // With the local engine not ready, the button can still be enabled when Pro is on.
        if (canPlay && this.tts.ready) {
            enabled = true;
        } else {
            enabled = canPlay && getState().proEnabled;
        }
        playFab.setEnabled(enabled);
        // The icon shows pause only while actually speaking; a paused state shows play.
        playFab.setImageResource(getState().speaking ? R.drawable.pause_white : R.drawable.ic_play);

        // Stop appears whenever playback is active or paused, but only when play itself is
        // allowed.
        if (canPlay && active) {
            stopFab.show();
        } else {
            stopFab.hide();
        }

        if (!blank) {
            // The count uses ProTts.spokenCharacters rather than the raw length, formatted with
            // the default locale's digit grouping.
            String formatted = NumberFormat.getInstance().format(Integer.valueOf(ProTts.INSTANCE.spokenCharacters(sourceText)));
            String string;
            if (getState().proEnabled) {
                // Coins are at least 1 for any non-blank text; the quantity passed to
                // getQuantityString is clamped to Integer.MAX_VALUE because it takes an int while
                // the estimate is a long.
                long coins = Math.max(1L, ProTts.INSTANCE.estimateCoins(sourceText, getState().geminiOptions));
                String coinText = getResources().getQuantityString(R.plurals.pro_coin_amount,
                        (int) Math.min(coins, 2147483647L), NumberFormat.getInstance().format(coins));
                string = getString(R.string.reader_chars_coins, formatted, coinText);
            } else {
                string = getString(R.string.reader_chars, formatted);
            }
            countLabel.setText(string);
        }
        // 8 and 0 are View.GONE and View.VISIBLE; the label is hidden for blank text and keeps its
        // old text in that case.
        countLabel.setVisibility(blank ? 8 : 0);
    }

    /**
     * Only the presence of the extra matters; its value is never read here.
     */
    public final boolean isEmailMode() {
        return getIntent().hasExtra("email_id");
    }

    /**
     * Uses the root view's window token, so the keyboard is hidden whichever field holds focus.
     */
    public final void hideKeyboard() {
        Object systemService = getSystemService("input_method");
        ((InputMethodManager) systemService).hideSoftInputFromWindow(this.binding.root.getWindowToken(), 0);
    }

    /**
     * In email mode the spoken text is a formatted from-line, a blank line, then the body;
     * example: subject "Hi", sender "Ann", body "Text" gives the from-line, "\n\n", then "Text".
     */
    public final String getSourceText() {
        if (!isEmailMode()) {
            return getState().text;
        }
        // A blank body yields "", so nothing can be played or counted until the email body has
        // loaded, even if subject and sender are known.
        if (StringsKt.isBlank(getState().emailBody)) {
            return "";
        }
        String subject = getIntent().getStringExtra("email_subject");
        if (subject == null) {
            subject = "";
        }
        // A missing sender becomes "" inside the from-line, as a missing subject does above.
        String sender = getIntent().getStringExtra("email_sender");
        return getString(R.string.email_from_line, subject, sender != null ? sender : "") + "\n\n" + getState().emailBody;
    }

    @Override
    public final FrameLayout getSnackbarContainer() {
        return null;
    }

    /**
     * Splits the source text into chunks, stores them in state and queues them from chunk
     * segmentIndex at charOffset; returns early, leaving state untouched, when there is nothing to
     * speak or the engine is not ready.
     */
    public final void speakFrom(int segmentIndex, int charOffset) {
        String sourceText = getSourceText();
        Locale locale = getState().locale;
        List chunks;
        if (!StringsKt.isBlank(sourceText)) {
            ArrayList sentences = new ArrayList<>();
            // Sentence boundaries follow the current speech locale's rules.
            BreakIterator sentenceIterator = BreakIterator.getSentenceInstance(locale);
            sentenceIterator.setText(sourceText);
            int boundary = sentenceIterator.first();
            int next = sentenceIterator.next();
            while (true) {
                int sentenceStart = boundary;
                boundary = next;
                // -1 is BreakIterator.DONE; each loop pass turns the pair of consecutive
                // boundaries into one half-open range [sentenceStart, boundary).
                if (boundary == -1) {
                    break;
                }
                sentences.add(RangesKt.until(sentenceStart, boundary));
                next = sentenceIterator.next();
            }
            // Groups sentences into chunks of at most 900 characters; longer sentences are split at a space.
            ArrayList textChunks = new ArrayList<>();
            // chunkStart and chunkEnd describe the pending chunk of whole sentences not yet added;
            // -1 in chunkStart means nothing is pending.
            chunks = textChunks;
            int count = sentences.size();
            int sentenceIndex = 0;
            int chunkStart = -1;
            int chunkEnd = -1;
            while (sentenceIndex < count) {
                Object item = sentences.get(sentenceIndex);
                sentenceIndex++;
                IntRange sentence = (IntRange) item;
                int start = sentence.getFirst();
                // IntRange.last is inclusive, so end is one past the sentence's last character.
                int end = sentence.getLast() + 1;
                // Cuts an over-long sentence into pieces; example: a 2000-char sentence at 0 with
                // spaces at 850 and 1700 gives [0,850), then [850,1700), and the last 300 chars
                // become the pending chunk.
                while (end - start > 900) {
                    // The pending chunk is added first so chunks stay in text order.
                    if (chunkStart >= 0) {
                        ChunkLists.addChunk(chunkStart, chunkEnd, sourceText, textChunks);
                    }
                    int splitAt = start + 900;
                    // Searches backward from splitAt; a space at or before start is ignored, so a
                    // run of 900 characters without a space is cut hard at exactly 900 characters.
                    int space = StringsKt.lastIndexOf(sourceText, ' ', splitAt, false);
                    if (space > start) {
                        splitAt = space;
                    }
                    ChunkLists.addChunk(start, splitAt, sourceText, textChunks);
                    chunkEnd = -1;
                    // The space found stays at the beginning of the next piece.
                    start = splitAt;
                    chunkStart = -1;
                }
                // Adding this sentence would make the pending chunk longer than 900 characters, so
                // the pending chunk is closed first; example: pending [0,600) and sentence
                // [600,1000) give 1000 > 900, so [0,600) is added and a new chunk starts at 600.
                if (chunkStart >= 0 && end - chunkStart > 900) {
                    ChunkLists.addChunk(chunkStart, chunkEnd, sourceText, textChunks);
                    chunkStart = -1;
                }
                if (chunkStart < 0) {
                    chunkStart = start;
                }
                // Extends the pending chunk to cover this sentence; a chunk may be exactly 900
                // characters because the checks use greater-than.
                chunkEnd = end;
            }
            if (chunkStart >= 0) {
                ChunkLists.addChunk(chunkStart, chunkEnd, sourceText, textChunks);
            }
        } else {
            chunks = Collections.emptyList();
        }
        // The chunk list is built before the ready check, so with the engine not ready the work is
        // simply discarded.
        if (chunks.isEmpty() || !this.tts.ready) {
            return;
        }
        hideKeyboard();
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((EditText) viewBinding.scanTextField).clearFocus();
        // Playback switches an image view back to the text pane; email mode never uses image mode.
        if (getState().imageMode && !isEmailMode()) {
            getState().imageMode = false;
            updateScanViews();
        }
        getState().chunks = chunks;
        // Clamps the index into the chunk list; example: segmentIndex 7 with 3 chunks gives 2, and
        // a negative index gives 0.
        int firstChunk = RangesKt.coerceIn(segmentIndex, 0, chunks.size() - 1);
        this.currentSegment = firstChunk;
        // When the index was clamped the offset referred to another chunk, so it is dropped to 0.
        this.startOffset = firstChunk == segmentIndex ? charOffset : 0;
        getState().chunkIndex = firstChunk;
        getState().speaking = true;
        getState().paused = false;
        ScanTextTts scanTts = this.tts;
        if (scanTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        int offset = this.startOffset;
        String str = sourceText;
        List list = chunks;
        TextToSpeech textToSpeech = scanTts.textToSpeech;
        if (scanTts.ready && firstChunk >= 0 && firstChunk < list.size()) {
            // Stops any running speech and pushes the current settings before queueing new
            // utterances.
            textToSpeech.stop();
            scanTts.applySettings();
            int size = list.size();
            for (int index = firstChunk; index < size; index++) {
                TextChunk chunk = (TextChunk) list.get(index);
                // Only the first chunk honours the offset, clamped so at least one character is
                // spoken; example: chunk [100,400) with offset 50 starts at 150, with offset 1000
                // at 399.
                int chunkBegin = index == firstChunk ? RangesKt.coerceIn(chunk.start + offset, chunk.start, chunk.end - 1) : chunk.start;
                Bundle bundle = new Bundle();
                // Each utterance id is "scan_" followed by the chunk index, so a callback
                // receiving the id can tell which chunk it refers to.
                StringBuilder sb = new StringBuilder("scan_");
                sb.append(index);
                bundle.putString("utteranceId", sb.toString());
                String chunkText = str.substring(chunkBegin, chunk.end);
                // Mode 0 (QUEUE_FLUSH) for the first chunk replaces anything queued; 1 (QUEUE_ADD)
                // appends each later chunk behind it.
                textToSpeech.speak(chunkText, index == firstChunk ? 0 : 1, bundle, "scan_" + index);
            }
        }
        updatePlayControls();
    }

    /**
     * Starts recognition for a new image: playback is stopped and the old text, segments and edit
     * flag are cleared before the view refresh, so no stale text shows while the coroutine runs.
     */
    public final void loadImage(Uri uri) {
        stopPlayback();
        getState().imageUri = uri;
        getState().loading = true;
        getState().segments = new ArrayList();
        getState().text = "";
        getState().textEdited = false;
        getState().imageMode = true;
        updateScanViews();
        // The coroutine runs in the lifecycle scope and is cancelled with the activity; its last
        // argument differs from the one onCreate uses when restoring a saved image.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanTextCoroutine(this, uri, null, 1));
    }

    /**
     * Derives all pane, progress, placeholder, text and mode-toggle visibility from state; it
     * holds no state of its own apart from the pulse animator.
     */
    public final void updateScanViews() {
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText editText = (EditText) viewBinding.scanTextField;
        boolean loading = getState().loading;
        // Email mode always shows the text pane, even if imageMode was left set.
        boolean showImage = !isEmailMode() && getState().imageMode;

        viewBinding.scanImagePane.setVisibility(showImage ? View.VISIBLE : View.GONE);
        viewBinding.scanTextPane.setVisibility(showImage ? 8 : 0);
        viewBinding.scanImageProgress.setVisibility(showImage && loading ? View.VISIBLE : View.GONE);
        // The reading row is the loading indicator for the non-image, non-email case.
        viewBinding.scanReadingRow.setVisibility(!showImage && loading && !isEmailMode() ? View.VISIBLE : View.GONE);

        boolean showPlaceholder = isEmailMode() && loading;
        ActivityScanTextBinding viewBinding2 = this.binding;
        if (viewBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        LinearLayout linearLayout = (LinearLayout) viewBinding2.scanPlaceholder;
        // The 14 placeholder bars are built only once and reused on later calls; each is 14dp tall
        // with a 14dp gap below and 4dp rounded corners.
        if (showPlaceholder && linearLayout.getChildCount() == 0) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < 14; i++) {
                View view = new View(this);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(4.0f * density);
                gradientDrawable.setColor(1082163328);
                view.setBackground(gradientDrawable);
                int lineHeight = (int) (density * 14.0f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, lineHeight);
                layoutParams.bottomMargin = lineHeight;
                linearLayout.addView(view, layoutParams);
            }
        }
        linearLayout.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
        ObjectAnimator objectAnimator = this.pulseAnimator;
        // The previous pulse is cancelled on every call so repeated refreshes never stack
        // animators.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.pulseAnimator = null;
        if (showPlaceholder) {
            // Fades between full and half opacity every 750 ms; repeat mode 2 is REVERSE and count
            // -1 is INFINITE, so it runs until cancelled.
            ObjectAnimator pulse = ObjectAnimator.ofFloat(linearLayout, View.ALPHA, 1.0f, 0.5f);
            pulse.setDuration(750L);
            pulse.setRepeatMode(2);
            pulse.setRepeatCount(-1);
            pulse.setInterpolator(new LinearInterpolator());
            pulse.start();
            this.pulseAnimator = pulse;
        } else {
            // Cancelling leaves the alpha wherever the pulse stopped, so it is reset to fully
            // opaque here.
            linearLayout.setAlpha(1.0f);
        }

        // The watcher is detached so that filling the field from state is not handled as user
        // typing.
        editText.removeTextChangedListener(this.textWatcher);
        String string = isEmailMode() ? getState().emailBody : getState().text;
        // setText runs only when the content differs, because replacing it would drop the
        // selection and any span such as the highlight.
        if (!Intrinsics.areEqual(editText.getText().toString(), string)) {
            editText.setText(string);
        }
        editText.addTextChangedListener(this.textWatcher);
        // Email loading uses GONE because the placeholder stands in its place; other loading uses
        // INVISIBLE (4) so the field keeps its space in the layout.
        editText.setVisibility((isEmailMode() && loading) ? 8 : loading ? 4 : 0);

        // The mode toggle is offered only after a scan produced segments and nothing is loading;
        // its icon and label flip with imageMode.
        boolean hideModeToggle = isEmailMode() || loading || getState().segments.isEmpty();
        viewBinding.scanModeToggle.setVisibility(hideModeToggle ? 8 : 0);
        viewBinding.scanModeIcon.setImageResource(getState().imageMode ? R.drawable.ic_scan_text_lines_24 : R.drawable.ic_scan_image_24);
        viewBinding.scanModeLabel.setText(getState().imageMode ? R.string.scan_text_mode_text : R.string.scan_text_mode_image);
        updatePlayControls();
    }

    /**
     * Ends any segment edit: focus leaves both fields, and when no segment is being edited only
     * the Done item is updated.
     */
    public final void cancelEdit() {
        hideKeyboard();
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((EditText) viewBinding.scanTextField).clearFocus();
        ((EditText) this.binding.scanEditField).clearFocus();
        if (this.editingSegment == null) {
            updateDoneMenu(false);
            return;
        }
        // editingSegment must be null before setEditing runs, since updateDoneMenu and
        // updatePlayControls read it; otherwise Done would stay visible and play hidden.
        this.editingSegment = null;
        this.binding.scanEditBox.setVisibility(View.GONE);
        ((ScanOverlayView) this.binding.scanOverlay).setEditing(null);
        setEditing(false);
    }

    /**
     * While editing, the language card and TTS options are hidden and the Done item is shown.
     */
    public final void setEditing(boolean editing) {
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The language card and the Gemini options share one visibility value.
        int visibility = editing ? View.GONE : View.VISIBLE;
        viewBinding.readerLanguageCard.setVisibility(visibility);
        viewBinding.geminiTtsOptionsView.root.setVisibility(visibility);

        updateDoneMenu(editing);
        updatePlayControls();
    }

    /**
     * No-op when neither speaking nor paused; otherwise resets the chunk position to 0 so the next
     * play starts from the beginning.
     */
    public final void stopPlayback() {
        if (getState().speaking || getState().paused) {
            ScanTextTts scanTts = this.tts;
            if (scanTts == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tts");
                throw null;
            }
            scanTts.textToSpeech.stop();
            getState().speaking = false;
            getState().paused = false;
            getState().chunkIndex = 0;
            getState().chunkOffset = 0;
            // The highlight is removed because no chunk is being read any more.
            clearHighlight();
            updatePlayControls();
        }
    }

    /**
     * Applies a correction to the text: until the user has edited the text, the whole text is
     * rebuilt from the segments joined by newlines and the arguments are not used; after that,
     * only the first case-sensitive match of matchedText is swapped.
     */
    public final void replaceSelection(String matchedText, String replacement) {
        if (!getState().textEdited) {
            getState().text = CollectionsKt.joinToString(getState().segments, "\n", "", "", -1, "...", segment -> ((ScanSegment) segment).text);
        } else if (matchedText.length() > 0) {
            int matchIndex = StringsKt.indexOf(getState().text, matchedText, 0, false);
            if (matchIndex >= 0) {
                ScanTextViewModel state = getState();
                String str = getState().text;
                // Example: text "a cat sat", matchedText "at", replacement "og" gives index 3 and
                // end 5, so the result is "a cog sat".
                int matchEnd = matchedText.length() + matchIndex;
                // True only if adding the length overflowed the int range.
                if (matchEnd < matchIndex) {
                    throw new IndexOutOfBoundsException("End index (" + matchEnd + ") is less than start index (" + matchIndex + ")");
                }
                StringBuilder sb = new StringBuilder();
                sb.append((CharSequence) str, 0, matchIndex);
                sb.append((CharSequence) replacement);
                sb.append((CharSequence) str, matchEnd, str.length());
                state.text = sb.toString();
            }
        }
        updatePlayControls();
    }

    /**
     * Fills the language card: a title, a flag or initial-letter badge, and a "country | voice"
     * line.
     */
    public final void updateLanguageLabels() {
        ActivityScanTextBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView flagView = viewBinding.readerLanguageFlag;
        LanguageModel language = getState().language;
        Locale locale = getState().locale;
        // The language model's title wins; the locale's display language is the fallback.
        String languageTitle = language != null ? language.getLanguageTitle() : null;
        if (languageTitle == null) {
            languageTitle = locale.getDisplayLanguage();
        }
        viewBinding.readerLanguageTitle.setText(languageTitle);
        String country = locale.getCountry();
        int length = country.length();
        String str = "";
        // Only a two-letter region gets a flag; an empty region or a numeric one such as "419"
        // falls through to the letter badge.
        if (length == 2 && Character.isLetter(country.charAt(0)) && Character.isLetter(country.charAt(1))) {
            // Maps the two country letters to regional indicator symbols, which render as a flag.
            int firstIndicator = Character.codePointAt(country, 0) + 127397;
            int secondIndicator = Character.codePointAt(country, 1) + 127397;
            StringBuilder sb = new StringBuilder();
            sb.append(new String(Character.toChars(firstIndicator)));
            sb.append(new String(Character.toChars(secondIndicator)));
            str = sb.toString();
        }
        // A flag is shown larger with no background; otherwise the first character of the title is
        // drawn on a rounded background.
        if (str.length() > 0) {
            flagView.setText(str);
            flagView.setTextSize(28.0f);
            flagView.setBackground(null);
        } else {
            flagView.setText(StringsKt.take(languageTitle, 1));
            flagView.setTextSize(16.0f);
            flagView.setBackgroundResource(R.drawable.rounded_background);
        }

        String proName = this.proVoiceName;
        viewBinding.readerProBadge.setVisibility(proName != null ? View.VISIBLE : View.GONE);
        String countryName = language != null ? language.getCountryNameString() : null;
        if (countryName == null) {
            countryName = locale.getDisplayCountry();
        }
        String voiceLabel;
        // A Pro voice replaces the local voice title and adds the " · Pro" suffix; without a voice
        // model the default label is used.
        if (proName != null) {
            voiceLabel = countryName + " | " + proName + " \u00b7 Pro";
        } else {
            VoiceModel voiceModel = getState().voiceModel;
            String title = voiceModel != null ? voiceModel.getTitle() : null;
            if (title == null) {
                title = getString(R.string.default_);
            }
            voiceLabel = countryName + " | " + title;
        }
        viewBinding.readerLanguageVoice.setText(voiceLabel);
    }

    /**
     * Pushes locale, pitch, rate and voice from state into the engine, calling applySettings after
     * each field; the voice is nulled for the locale step and set again last, so the final call
     * carries all four values from state.
     */
    public final void applyTtsSettings() {
        ScanTextTts scanTts = this.tts;
        if (scanTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        Locale locale = getState().locale;
        scanTts.locale = locale;
        scanTts.voice = null;
        scanTts.applySettings();
        ScanTextTts scanTts2 = this.tts;
        if (scanTts2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        scanTts2.pitch = getState().pitch;
        scanTts2.applySettings();
        ScanTextTts scanTts3 = this.tts;
        if (scanTts3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        scanTts3.speechRate = getState().speechRate;
        scanTts3.applySettings();
        ScanTextTts scanTts4 = this.tts;
        if (scanTts4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        scanTts4.voice = getState().voice;
        scanTts4.applySettings();
    }

    /**
     * Removes the tracked span from the field's text and forgets it; the field is reset even when
     * the text is null.
     */
    public final void clearHighlight() {
        BackgroundColorSpan backgroundColorSpan = this.highlightSpan;
        if (backgroundColorSpan != null) {
            ActivityScanTextBinding viewBinding = this.binding;
            if (viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Spannable text = ((EditText) viewBinding.scanTextField).getText();
            if (text != null) {
                text.removeSpan(backgroundColorSpan);
            }
        }
        this.highlightSpan = null;
    }

    /**
     * Ends a load that failed: message is a string resource id, or null to fail without a dialog.
     */
    public final void showError(Integer message) {
        getState().loading = false;
        // With no segments there is nothing to show in image mode, so the screen falls back to the
        // text pane.
        if (getState().segments.isEmpty()) {
            getState().imageMode = false;
        }
        updateScanViews();
        if (message != null) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
            dialogBuilder.setTitle(R.string.scan_text);
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public final Text2SpeechModel getSpeechModel() {
        return ((Text2SpeechModelHolder) modelHolder.getValue()).text2SpeechModel;
    }

    @Override
    public final boolean getPadForKeyboard() {
        return padForKeyboard;
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            AppComponent component = (AppComponent) generatedComponent();
            AppRegistry singletonComponent = component.singletonComponent;
            adsTrackingTask = (AdStrategyTrackingTask) singletonComponent.adStrategyTrackingTaskProvider.get();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Forces the lazy holder so the speech model exists before any view is built.
        modelHolder.getValue();
        View view = getLayoutInflater().inflate(R.layout.activity_scan_text, null, false);
        // Holds the id being looked up, so when a lookup fails the exception after the block names
        // that view.
        int missingId;
        bindViews:
        {
            missingId = R.id.geminiTtsOptionsView;
            View geminiTtsOptionsView = ViewBindings.findChildViewById(view, missingId);
            if (geminiTtsOptionsView == null) {
                break bindViews;
            }
            GeminiTtsOptionsBinding geminiTtsOptions = GeminiTtsOptionsBinding.bind(geminiTtsOptionsView);
            missingId = R.id.playFab;
            FloatingActionButton playFab = (FloatingActionButton) ViewBindings.findChildViewById(view, missingId);
            if (playFab == null) {
                break bindViews;
            }
            missingId = R.id.readerExportButton;
            TextView readerExportButton = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (readerExportButton == null) {
                break bindViews;
            }
            // Some ids are only checked for presence and not kept in the binding.
            missingId = R.id.readerLanguageArrow;
            if (ViewBindings.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = R.id.readerLanguageCard;
            MaterialCardView readerLanguageCard = (MaterialCardView) ViewBindings.findChildViewById(view, missingId);
            if (readerLanguageCard == null) {
                break bindViews;
            }
            missingId = R.id.readerLanguageFlag;
            TextView readerLanguageFlag = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (readerLanguageFlag == null) {
                break bindViews;
            }
            missingId = R.id.readerLanguageTitle;
            TextView readerLanguageTitle = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (readerLanguageTitle == null) {
                break bindViews;
            }
            missingId = R.id.readerLanguageVoice;
            TextView readerLanguageVoice = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (readerLanguageVoice == null) {
                break bindViews;
            }
            missingId = R.id.readerProBadge;
            TextView readerProBadge = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (readerProBadge == null) {
                break bindViews;
            }
            missingId = R.id.readerProBorder;
            ProShimmerBorderView readerProBorder = (ProShimmerBorderView) ViewBindings.findChildViewById(view, missingId);
            if (readerProBorder == null) {
                break bindViews;
            }
            missingId = R.id.scanAppbar;
            if (ViewBindings.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = R.id.scanContentCard;
            MaterialCardView scanContentCard = (MaterialCardView) ViewBindings.findChildViewById(view, missingId);
            if (scanContentCard == null) {
                break bindViews;
            }
            missingId = R.id.scanCountLabel;
            TextView scanCountLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (scanCountLabel == null) {
                break bindViews;
            }
            missingId = R.id.scanEditBox;
            LinearLayout scanEditBox = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanEditBox == null) {
                break bindViews;
            }
            missingId = R.id.scanEditField;
            EditText scanEditField = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (scanEditField == null) {
                break bindViews;
            }
            missingId = R.id.scanEditRemove;
            ImageButton scanEditRemove = (ImageButton) ViewBindings.findChildViewById(view, missingId);
            if (scanEditRemove == null) {
                break bindViews;
            }
            missingId = R.id.scanEmailHeader;
            LinearLayout scanEmailHeader = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanEmailHeader == null) {
                break bindViews;
            }
            missingId = R.id.scanEmailMeta;
            TextView scanEmailMeta = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (scanEmailMeta == null) {
                break bindViews;
            }
            missingId = R.id.scanEmailSubject;
            TextView scanEmailSubject = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (scanEmailSubject == null) {
                break bindViews;
            }
            missingId = R.id.scanImagePane;
            FrameLayout scanImagePane = (FrameLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanImagePane == null) {
                break bindViews;
            }
            missingId = R.id.scanImageProgress;
            ProgressBar scanImageProgress = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
            if (scanImageProgress == null) {
                break bindViews;
            }
            missingId = R.id.scanMain;
            if (ViewBindings.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = R.id.scanModeIcon;
            ImageView scanModeIcon = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (scanModeIcon == null) {
                break bindViews;
            }
            missingId = R.id.scanModeLabel;
            TextView scanModeLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (scanModeLabel == null) {
                break bindViews;
            }
            missingId = R.id.scanModeToggle;
            LinearLayout scanModeToggle = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanModeToggle == null) {
                break bindViews;
            }
            missingId = R.id.scanOverlay;
            ScanOverlayView scanOverlay = (ScanOverlayView) ViewBindings.findChildViewById(view, missingId);
            if (scanOverlay == null) {
                break bindViews;
            }
            missingId = R.id.scanPasteButton;
            TextView scanPasteButton = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (scanPasteButton == null) {
                break bindViews;
            }
            missingId = R.id.scanPlaceholder;
            LinearLayout scanPlaceholder = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanPlaceholder == null) {
                break bindViews;
            }
            missingId = R.id.scanReadingRow;
            LinearLayout scanReadingRow = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanReadingRow == null) {
                break bindViews;
            }
            missingId = R.id.scanTextField;
            EditText scanTextField = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (scanTextField == null) {
                break bindViews;
            }
            missingId = R.id.scanTextPane;
            LinearLayout scanTextPane = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (scanTextPane == null) {
                break bindViews;
            }
            missingId = R.id.scanToolbar;
            MaterialToolbar scanToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, missingId);
            if (scanToolbar == null) {
                break bindViews;
            }
            missingId = R.id.scanZoomReset;
            ImageButton scanZoomReset = (ImageButton) ViewBindings.findChildViewById(view, missingId);
            if (scanZoomReset == null) {
                break bindViews;
            }
            missingId = R.id.stopPlaybackFab;
            FloatingActionButton stopPlaybackFab = (FloatingActionButton) ViewBindings.findChildViewById(view, missingId);
            if (stopPlaybackFab == null) {
                break bindViews;
            }
            // The inflated root itself is the CoordinatorLayout handed to setContentView.
            CoordinatorLayout root = (CoordinatorLayout) view;
            binding = new ActivityScanTextBinding(root, geminiTtsOptions, playFab, readerExportButton,
                    readerLanguageCard, readerLanguageFlag, readerLanguageTitle, readerLanguageVoice,
                    readerProBadge, readerProBorder, scanContentCard, scanCountLabel, scanEditBox,
                    scanEditField, scanEditRemove, scanEmailHeader, scanEmailMeta, scanEmailSubject,
                    scanImagePane, scanImageProgress, scanModeIcon, scanModeLabel, scanModeToggle,
                    scanOverlay, scanPasteButton, scanPlaceholder, scanReadingRow, scanTextField,
                    scanTextPane, scanToolbar, scanZoomReset, stopPlaybackFab);
            setContentView(root);

            ScanTextViewModel state = getState();
            Intent intent = getIntent();
            // The intent's language is applied only when state has none, so a choice kept in the
            // view model survives recreation; API 33 and later use the typed getParcelableExtra.
            if (state.language == null && intent != null && intent.hasExtra("language")) {
                state.setLanguage(Build.VERSION.SDK_INT >= 33
                        ? (LanguageModel) intent.getParcelableExtra("language", LanguageModel.class)
                        : (LanguageModel) intent.getParcelableExtra("language"));
            }
            binding.scanToolbar.setNavigationOnClickListener(new ScanTextClickListener(this, 8));
            binding.scanToolbar.setTitle(isEmailMode() ? R.string.email_title : R.string.scan_text);
            binding.scanToolbar.inflateMenu(R.menu.menu_scan_text);
            // Menu clicks, including Done, go through ScanTextResultCallback with its own selector
            // value.
            binding.scanToolbar.setOnMenuItemClickListener(new ScanTextResultCallback(this, 3));
            // The engine receives several callbacks from this activity; each int argument picks
            // which handler an instance runs.
            tts = new ScanTextTts(this, new ScanTextFunction(this, 1), new ScanTextCallback(this, 6),
                    new ActivityCallback(this, 3), new ScanTextCallback(this, 7), new ScanTextFunction(this, 3));
            GeminiTtsOptionsBinding optionsBinding = binding.geminiTtsOptionsView;
            GeminiTtsOptions geminiOptions = getState().geminiOptions;
            // The options panel is bound to the shared GeminiTtsOptions from state and starts from
            // the current speech rate and pitch.
            new GeminiTtsOptionsController(this, optionsBinding, geminiOptions, new ScanTextFunction(this, 6),
                    new ScanTextCallback(this, 8), new ScanTextCallback(this, 0),
                    new ScanTextCallback(this, 1), new ScanTextCallback(this, 2),
                    new ScanTextCallback(this, 3), new ScanTextCallback(this, 4),
                    null, false).bind(getState().speechRate, getState().pitch);

            ActivityScanTextBinding viewBinding = binding;
            EditText editField = (EditText) viewBinding.scanEditField;
            EditText textField = (EditText) viewBinding.scanTextField;
            ScanOverlayView overlay = (ScanOverlayView) viewBinding.scanOverlay;
            viewBinding.readerLanguageCard.setOnClickListener(new ScanTextClickListener(this, 0));
            viewBinding.readerExportButton.setOnClickListener(new ScanTextClickListener(this, 3));
            viewBinding.scanPasteButton.setOnClickListener(new ScanTextClickListener(this, 4));
            ClipboardCallback clipboardCallback = new ClipboardCallback(viewBinding, this, 13);
            // The clipboard observer is added only when the service is a ClipboardManager; it is
            // tied to this activity's lifecycle.
            Object systemService = getSystemService("clipboard");
            ClipboardManager clipboardManager;
            if (systemService instanceof ClipboardManager) {
                clipboardManager = (ClipboardManager) systemService;
            } else {
                clipboardManager = null;
            }
            if (clipboardManager != null) {
                ClipboardListener clipboardListener = new ClipboardListener(clipboardCallback, this);
                getLifecycle().addObserver(new ClipboardObserver(clipboardManager, clipboardListener, clipboardCallback, this));
            }
            viewBinding.playFab.setOnClickListener(new ScanTextClickListener(this, 5));
            ((FloatingActionButton) viewBinding.stopPlaybackFab).setOnClickListener(new ScanTextClickListener(this, 6));
            ((LinearLayout) viewBinding.scanModeToggle).setOnClickListener(new ScanTextClickListener(this, 7));
            ((ImageButton) viewBinding.scanZoomReset).setOnClickListener(new BindingClickListener(viewBinding, 24));
            // Zoom changes and segment taps on the overlay report back through these callbacks.
            overlay.setOnZoomChanged(new BindingFunction(viewBinding, 22));
            overlay.setOnSegmentTapped(new ScanTextCallback(this, 5));
            textField.addTextChangedListener(textWatcher);
            textField.setOnFocusChangeListener(new FocusListener(this, 3));
            ((ImageButton) viewBinding.scanEditRemove).setOnClickListener(new ScanTextClickListener(this, 1));
            editField.setOnEditorActionListener(new ActivityEditorActionListener(this, 4));
            editField.addTextChangedListener(new ScanTextWatcher(this, 0));
            viewBinding.scanContentCard.setOnClickListener(new ScanTextClickListener(this, 2));
            updateLanguageLabels();
            // The play icon is reset explicitly before the first updatePlayControls call.
            binding.playFab.setImageResource(R.drawable.ic_play);

            // Email mode hides image and paste controls, shows a header and makes the text field
            // selectable but not editable.
            if (isEmailMode()) {
                binding.scanModeToggle.setVisibility(View.GONE);
                binding.scanPasteButton.setVisibility(View.GONE);
                binding.scanEmailHeader.setVisibility(View.VISIBLE);
                String subject = getIntent().getStringExtra("email_subject");
                binding.scanEmailSubject.setText(subject == null ? "" : subject);
                long emailDate = getIntent().getLongExtra("email_date", -1L);
                // A date of 0 or less, including the -1 default when the extra is missing, counts
                // as no date.
                Long date = emailDate > 0L ? Long.valueOf(emailDate) : null;
                String sender = getIntent().getStringExtra("email_sender");
                String dateText;
                if (date != null) {
                    long millis = date.longValue();
                    // Today's messages use one set of DateUtils format flags and other days
                    // another.
                    dateText = DateUtils.formatDateTime(this, millis, DateUtils.isToday(millis) ? 1 : 65552);
                } else {
                    dateText = null;
                }
                // Sender and date are joined with " • ", skipping whichever is null; with neither
                // the meta line is empty.
                binding.scanEmailMeta.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{sender, dateText}),
                        " \u2022 ", "", "", -1, "...", null));
                ((EditText) binding.scanTextField).setFocusable(false);
                ((EditText) binding.scanTextField).setCursorVisible(false);
                ((EditText) binding.scanTextField).setTextIsSelectable(true);
                ((EditText) binding.scanTextField).setKeyListener(null);
                // Image mode is cleared because an email is always read as text.
                getState().imageMode = false;
                // A body already loaded into the retained state is shown again without a second
                // fetch.
                if (getState().emailLoaded) {
                    updateScanViews();
                    return;
                }
                getState().loading = true;
                updateScanViews();
                EmailRepository emailRepository = new EmailRepository(this);
                // The flow is built around the repository and collected in the lifecycle scope, so
                // the load stops with the activity.
                Flow emailFlow = FlowKt.flow(new EmailLoadBlock(emailRepository, this, null, 3));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new EmailLoadBlock(emailFlow, this, null, 2));
                return;
            }

            // Hidden until a scan yields segments; updateScanViews shows it again after that.
            binding.scanModeToggle.setVisibility(View.GONE);
            Intent imageIntent = getIntent();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 33) {
                imageUri = (Uri) imageIntent.getParcelableExtra("scan_text_image_uri", Uri.class);
            } else {
                imageUri = (Uri) imageIntent.getParcelableExtra("scan_text_image_uri");
            }
            // An image Uri kept in state means the screen was recreated, so recognition is rerun
            // for it without the reset loadImage performs.
            Uri savedUri = getState().imageUri;
            if (savedUri != null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new ScanTextCoroutine(this, savedUri, null, 0));
                updateScanViews();
            } else if (imageUri != null) {
                // An image passed in the intent is loaded only when state has none.
                loadImage(imageUri);
            } else if (bundle != null) {
                // A recreated screen waits for the pending result instead of launching again.
                cameraImageUri = (Uri) bundle.getParcelable("scan_text_camera_uri");
            } else if (Intrinsics.areEqual(getIntent().getStringExtra("scan_text_source"), "camera")) {
                // The photo is written to a new timestamped file under the app cache directory,
                // shared with the camera app through a FileProvider content Uri.
                stopPlayback();
                File directory = new File(getCacheDir(), "scan_images");
                directory.mkdirs();
                File imageFile = new File(directory, "scan_" + System.currentTimeMillis() + ".jpg");
                // The authority must match the provider declared for this package, or
                // getUriForFile throws.
                Uri captureUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
                cameraImageUri = captureUri;
                try {
                    // The Uri is stored before launching, so onSaveInstanceState can keep it if
                    // the activity is recreated while the camera is open.
                    cameraLauncher.launch(captureUri, null);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.scan_text_camera_unavailable), Toast.LENGTH_SHORT).show();
                    // Without a camera app the screen closes, since it was opened only to capture.
                    finish();
                }
            } else {
                try {
                    filePickerLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build(), null);
                } catch (ActivityNotFoundException e) {
                    // Without a picker only a toast is shown and the screen stays open with the
                    // empty text pane.
                    Toast.makeText(this, getString(R.string.file_picker_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
            updateScanViews();
            return;
        }
        // Reached only when a required view is missing from the layout; the message includes that
        // view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        Animator animator = this.pulseAnimator;
        if (animator != null) {
            animator.cancel();
        }
        ScanTextTts scanTts = this.tts;
        if (scanTts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tts");
            throw null;
        }
        TextToSpeech textToSpeech = scanTts.textToSpeech;
        textToSpeech.stop();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; onCreate reads it back only when a saved bundle exists and
        // neither state nor intent supplies an image.
        outState.putParcelable("scan_text_camera_uri", cameraImageUri);
    }

    @Override
    public final void onStop() {
        if (getState().speaking || getState().paused) {
            stopPlayback();
        }
        super.onStop();
    }

    /**
     * The view model returned by the lazy, shared by every method here as the single source of
     * screen state.
     */
    public final ScanTextViewModel getState() {
        return (ScanTextViewModel) viewModelLazy.getValue();
    }
}
