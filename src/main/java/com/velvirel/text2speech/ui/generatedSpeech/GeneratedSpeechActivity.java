/*
 * Shows a generated speech as a player screen: a list of paragraphs with timed highlighting, above
 * a control bar that drives a media session in GeneratedSpeechPlaybackService. onCreate chooses
 * one of three starts from the intent: a pending premium request, a saved audio file, or a stored
 * speech by id. For a premium request, the text is shown while a background service generates the
 * audio, and progress arrives through a broadcast receiver. bindSpeech lays out a loaded speech,
 * and a MediaController connects on start and is released on stop. updateProgress maps the player
 * position onto timelineSegments to drive the highlight, segment repeat and auto-scroll.
 * segmentOffsets converts between one speech-wide time axis and per-item positions when the audio
 * spans several media items.
 */
package com.velvirel.text2speech.ui.generatedSpeech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.PremiumVoices;
import com.velvirel.text2speech.models.ProTtsRequest;
import com.velvirel.text2speech.models.SpeechPlayerLogic;
import com.velvirel.text2speech.models.SpeechTimeline;
import com.velvirel.text2speech.models.Text2SpeechModel;
import com.velvirel.text2speech.models.VoiceGender;
import com.velvirel.text2speech.services.GeneratedSpeechPlaybackService;
import com.velvirel.text2speech.tasks.functionalTasks.GeneratedSpeech;
import com.velvirel.text2speech.tasks.functionalTasks.SpeechPart;
import com.velvirel.text2speech.ui.views.SpeechSeekBarView;
import com.velvirel.text2speech.ui.views.VoiceAvatarView;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executor;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import app.ui.listeners.FileSaveDialog;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import unnamed.ActivityCoroutine;
import unnamed.ProgressReceiver;
import unnamed.SavedSpeechKind;
import unnamed.BackPressHandler;
import unnamed.ViewClickListener;
import unnamed.SavedSpeechCoroutine;
import unnamed.ProTtsFailureSheet;
import unnamed.SegmentOffset;
import unnamed.TitleFormatter;
import unnamed.SavedSpeechOptions;
import unnamed.PlayerAttach;
import unnamed.ParagraphAdapter;
import unnamed.TimeFormat;
import unnamed.RepeatMode;
import unnamed.ParagraphScrollListener;
import unnamed.GeneratedSpeechBinding;
import unnamed.ModelResolver;
import unnamed.ServiceCallback;
import unnamed.PlayerListener;
import unnamed.PlaybackRunnable;
import unnamed.GenerationProgress;
import unnamed.BaseActivity;
import unnamed.VoiceSpecs;
import unnamed.AvatarSpec;
import unnamed.SeekListener;
import unnamed.ContainerHost;
import unnamed.GenerationPhase;
import unnamed.PremiumTtsStarter;
import unnamed.ProTtsGeneration;
import unnamed.SpeechModelHost;

/**
 * Holds the screen state shared with the click, seek, scroll and player callback objects, each of
 * which is given this activity; the fields are public so those helpers can reach them.
 */
public final class GeneratedSpeechActivity extends BaseActivity implements ContainerHost, SpeechModelHost {
    /**
     * Playback speeds picked by speedIndex; index 1, the constructor default, is 1.0x.
     */
    public static final float[] SPEED_OPTIONS = {0.75F, 1.0F, 1.25F, 1.5F, 2.0F};
    /**
     * Sleep timer lengths, in minutes.
     */
    public static final List<Integer> SLEEP_TIMER_MINUTES = CollectionsKt.listOf(new Integer[]{5, 10, 15, 30, 45, 60});
    /**
     * Assigned in onCreate once every required view is found; almost every other method
     * dereferences it without a null check.
     */
    public GeneratedSpeechBinding binding;
    /**
     * Null while a premium request is still generating and until a stored or saved speech is
     * loaded; bindSpeech, buildSegments and updateDuration dereference it directly, so they must
     * run only after it is set.
     */
    public GeneratedSpeech speech;
    /**
     * The connected controller, or null before the connection is attached and after onStop; seekTo
     * and updateProgress return early on null.
     */
    public MediaController player;
    /**
     * Pending or completed connection from bindPlaybackService, kept so onStop can release it
     * whether or not it ever completed.
     */
    public ListenableFuture<MediaController> playerHandler;
    public final Handler mainHandler;
    public final Lazy<SharedPreferences> prefs;
    /**
     * True from a premium request in onCreate, or from startGeneration, until onGenerationFailed
     * clears it; onStart uses it to choose between checking the generation state and binding
     * playback.
     */
    public boolean generating;
    public boolean cancelledByUser;
    public boolean failureShown;
    /**
     * Non-null only while registered; every unregister path also nulls it, so
     * registerProgressReceiver can register again later.
     */
    public ProgressReceiver progressReceiver;
    public final ParagraphAdapter paragraphAdapter;
    public int speedIndex;
    /**
     * Drives the repeat icon and label; SEGMENT makes updateProgress jump back to the start of the
     * current paragraph.
     */
    public RepeatMode repeatMode;
    /**
     * While true, updateProgress leaves the seek bar and current-time text alone, so a drag in
     * progress is not overwritten by the player position.
     */
    public boolean userSeeking;
    public boolean wasPlaying;
    /**
     * Paragraph segments with start and end times on the speech-wide time axis; their indices
     * match the adapter rows, because the same list is given to the adapter.
     */
    public List timelineSegments;
    /**
     * Start and length of each media item when the audio is split; with zero or one entry,
     * positions are used as the player reports them.
     */
    public List segmentOffsets;
    /**
     * False turns off highlighting, hides the reading tools and shows the no-text notice in
     * bindSpeech.
     */
    public boolean controlsEnabled;
    /**
     * Reference time for auto-scroll throttling; updateProgress scrolls only when more than 4000
     * ms have passed since this value.
     */
    public long lastAutoScrollMs;
    /**
     * Set only when the intent opens a saved audio file; it changes how bindSpeech builds the
     * subtitle and avatar.
     */
    public SavedSpeechOptions savedSpeechOptions;
    /**
     * Source of the audio that exportAudio copies; export does nothing while it is null.
     */
    public Uri speechUri;
    public final ActivityResultLauncher<String> saveFileLauncher;
    public final ActivityResultLauncher<String> notificationLauncher;
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * Both runnables are posted on mainHandler and removed in onStop, so neither runs while the
     * screen is stopped.
     */
    public final PlaybackRunnable hideControlsRunnable;
    public final PlaybackRunnable progressRunnable;
    public final PlayerListener playerListener;
    public final ServiceCallback serviceCallback;

    /**
     * Sets defaults and registers the result launchers; registerForActivityResult must be called
     * before the activity reaches STARTED, and field initialisation in the constructor meets that
     * requirement.
     */
    public GeneratedSpeechActivity() {
        this.timelineSegments = CollectionsKt.emptyList();
        // The row index comes from the adapter, so this lookup relies on adapter.segments and
        // timelineSegments always being assigned the same list.
        this.paragraphAdapter = new ParagraphAdapter(index -> {
            // A tapped paragraph plays from its start.
            this.seekTo(((SpeechTimeline.Segment) this.timelineSegments.get(index)).getStartMs());
            return Unit.INSTANCE;
        });
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Lazy, because getSharedPreferences needs the activity's base context, which is not yet
        // attached when the constructor runs.
        this.prefs = LazyKt.lazy(() -> this.getSharedPreferences("generated_speech", MODE_PRIVATE));
        this.speedIndex = 1;
        this.repeatMode = RepeatMode.OFF;
        this.segmentOffsets = CollectionsKt.emptyList();
        this.controlsEnabled = true;
        // The user picks a destination for a WAV document; the chosen Uri, or null if the picker
        // is dismissed, goes to exportAudio.
        this.saveFileLauncher = this.registerForActivityResult(new ActivityResultContracts.CreateDocument("audio/wav"), this::exportAudio);
        // Result ignored: the request only asks, and nothing on this screen waits for the answer.
        this.notificationLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
        // Asked from the menu before Android Q; the save dialog opens only if the permission is
        // granted, and a denial does nothing.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                this.showSaveDialog(this.getSpeechModel());
            }
        });
        // The two runnables share one class and differ only in the second argument.
        this.hideControlsRunnable = new PlaybackRunnable(this, 0);
        this.progressRunnable = new PlaybackRunnable(this, 1);
        this.playerListener = new PlayerListener(this);
        this.serviceCallback = new ServiceCallback(this);
    }

    /**
     * Opens the device-voice save dialog for the given model, unless one is already showing.
     */
    public final void showSaveDialog(Text2SpeechModel model) {
        // Looking up the tag first stops a second dialog from stacking when the menu item is
        // tapped twice before the first one is attached.
        if (this.getSupportFragmentManager().findFragmentByTag("FileSaveDialog") != null) {
            return;
        }
        FileSaveDialog dialog = new FileSaveDialog();
        Bundle bundle = new Bundle();
        // The model goes into the arguments bundle so the dialog can restore it after recreation,
        // and also through the setter for immediate use.
        bundle.putParcelable("tts_model", model);
        dialog.setTtsModel(model);
        dialog.setArguments(bundle);
        dialog.show(this.getSupportFragmentManager(), "FileSaveDialog");
    }

    /**
     * Registers the generation progress receiver once; calling it again while it is registered is
     * a no-op.
     */
    public final void registerProgressReceiver() {
        if (this.progressReceiver != null) {
            return;
        }
        // The receiver is given this activity so it can update the screen.
        ProgressReceiver receiver = new ProgressReceiver(this, 5);
        IntentFilter filter = new IntentFilter("com.velvirel.text2speech.KIE_TTS_GENERATION_PROGRESS");
        // Both branches pass RECEIVER_NOT_EXPORTED, so broadcasts sent by other apps are not
        // delivered to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, null, null, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        this.progressReceiver = receiver;
    }

    /**
     * Mirrors the adapter's highlight flag on the chip: activated state plus an on or off label.
     */
    public final void updateHighlightToggle() {
        boolean highlighting = this.paragraphAdapter.highlightEnabled;
        GeneratedSpeechBinding binding = this.binding;
        binding.chipHighlight.setActivated(highlighting);
        binding.chipHighlight.setText(highlighting ? R.string.speech_highlight_on : R.string.speech_highlight_off);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public final void updatePlayPauseIcon(boolean playing) {
        this.binding.btnPlayPause.setImageResource(playing ? R.drawable.speech_pause : R.drawable.speech_play);
    }

    /**
     * Picks the icon and label for the current repeat mode, then tints both the icon and the
     * label.
     */
    public final void updateRepeatButton() {
        Pair variable;
        // Ordinals 0 and 1 share the plain repeat icon and differ only in the label, while ordinal
        // 2 uses the repeat-one icon.
        switch (this.repeatMode.ordinal()) {
            case 0:
                variable = new Pair(R.drawable.ic_repeat_24, R.string.speech_repeat_off);
                break;
            case 1:
                variable = new Pair(R.drawable.ic_repeat_24, R.string.speech_repeat_all);
                break;
            case 2:
                variable = new Pair(R.drawable.ic_repeat_one_24, R.string.speech_repeat_segment);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        int icon = ((Number) variable.getFirst()).intValue();
        int label = ((Number) variable.getSecond()).intValue();
        GeneratedSpeechBinding binding = this.binding;
        binding.repeatIcon.setImageResource(icon);
        binding.repeatLabel.setText(label);
        int v;
        // Off uses the theme's secondary text colour, so the control looks inactive; every other
        // mode uses the primary colour.
        if (this.repeatMode == RepeatMode.OFF) {
            TextView val3 = binding.repeatLabel;
            v = MaterialColors.getColor(val3, android.R.attr.textColorSecondary);
        } else {
            v = this.getColor(R.color.colorPrimary);
        }

        binding.repeatLabel.setTextColor(v);
        binding.repeatIcon.setColorFilter(v);
    }

    /**
     * Reads the sleep deadline from a static field on the service class, so the countdown does not
     * depend on this activity's own state.
     */
    public final void updateSleepBadge() {
        String countdown = SpeechPlayerLogic.INSTANCE.sleepRemaining(GeneratedSpeechPlaybackService.sleepAtMs,
                System.currentTimeMillis());
        GeneratedSpeechBinding binding = this.binding;
        // A null countdown means no timer is running: the badge is hidden, and the label below
        // falls back to the plain sleep string.
        binding.sleepBadge.setVisibility(countdown != null ? View.VISIBLE : View.GONE);
        binding.sleepBadge.setText(countdown);
        TextView sleepLabel = binding.sleepLabel;
        if (countdown == null) {
            countdown = this.getString(R.string.speech_sleep);
        }

        sleepLabel.setText(countdown);
    }

    /**
     * Shows whole speeds without a decimal, e.g. 1.0 becomes "1x" and 2.0 becomes "2x", while 1.25
     * stays "1.25x".
     */
    public final void updateSpeedLabel() {
        GeneratedSpeechBinding binding = this.binding;
        float s = SPEED_OPTIONS[this.speedIndex];
        if (s % 1.0F == 0.0F) {
            String whole = String.valueOf((int) s);
            binding.speedLabel.setText(whole + "x");
        } else {
            String fraction = String.valueOf(s);
            binding.speedLabel.setText(fraction + "x");
        }
    }

    /**
     * Moves playback to a position on the speech-wide time axis; with several media items, that
     * position is translated into an item index plus an offset inside that item.
     */
    public final void seekTo(long ms) {
        MediaController p = this.player;
        if (p == null) {
            return;
        }
        // Negative targets are clamped to 0.
        long target = ms < 0L ? 0L : ms;
        if (this.segmentOffsets.size() > 1) {
            // Find the last part that starts at or before the target position
            ListIterator iterator = this.segmentOffsets.listIterator(this.segmentOffsets.size());

            int idx;
            // Walks backwards from the end, so the first match is the last item starting at or
            // before the target. Example: starts 0, 60000 and 120000 with a target of 75000 stop
            // at 60000.
            while (true) {
                if (!iterator.hasPrevious()) {
                    idx = -1;
                    break;
                }

                if (((SegmentOffset) iterator.previous()).startMs <= target) {
                    // After previous(), nextIndex() is the index of the element just returned,
                    // i.e. 1 in the example above.
                    idx = iterator.nextIndex();
                    break;
                }
            }

            // No item starts at or before the target only when the first start is above it; the
            // seek then falls into item 0.
            if (idx < 0) {
                idx = 0;
            }

            long into = target - ((SegmentOffset) this.segmentOffsets.get(idx)).startMs;
            long durationMs = ((SegmentOffset) this.segmentOffsets.get(idx)).durationMs;
            // The offset into the item is capped at its length. Example: a target of 200000 in an
            // item starting at 120000 and lasting 60000 gives 80000, which is capped to 60000.
            p.seekTo(idx, into > durationMs ? durationMs : into);
        } else {
            p.seekTo(target);
        }

        // Refreshes the seek bar and highlight at once instead of waiting for the next progress
        // tick.
        this.updateProgress();
    }

    /**
     * Fills the header, paragraph list and controls from speech, then builds the timeline; it
     * expects binding and speech to be set.
     */
    public final void bindSpeech() {
        GeneratedSpeechBinding binding = this.binding;
        GeneratedSpeech speech = this.speech;
        binding.speechToolbar.setTitle(speech.getTitle());
        // Locale-aware grouping for the character count, e.g. 12345 becomes "12,345" in an English
        // locale.
        Format numberFormat = NumberFormat.getInstance();
        VoiceGender gender = PremiumVoices.INSTANCE.gender(speech.getVoiceName());
        binding.speechAvatar.setSpec(VoiceSpecs.forVoice(speech.getVoiceName()));
        binding.speechTitle.setText(speech.getTitle());
        TextView subtitle = binding.speechSubtitle;
        String subtitleText;
        // Saved audio: device-voice text, a parts count only when there are at least two items,
        // and the character count only while controls are enabled.
        if (this.savedSpeechOptions != null) {
            String deviceVoice = this.getString(R.string.saved_audio_device_voice);
            int size = this.segmentOffsets.size();
            String partsText;
            if (size > 1) {
                Resources resources = this.getResources();
                partsText = resources.getQuantityString(R.plurals.saved_audio_parts, size, size);
            } else {
                partsText = null;
            }
            String characters = Intrinsics.stringPlus(numberFormat.format(Integer.valueOf(speech.getCharacterCount())),
                    " characters");
            // listOfNotNull drops the skipped pieces, so no stray separator appears when a piece
            // is missing.
            subtitleText = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                    new String[]{deviceVoice, partsText, !this.controlsEnabled ? null : characters}),
                    " \u00b7 ", "", "", -1, "...", null);
        } else {
            // Premium speech: a blank voice name drops both the name and its gender label, and a
            // locked speech hides the character count.
            String voiceName = speech.getVoiceName();
            if (StringsKt.isBlank(voiceName)) {
                voiceName = null;
            }
            String label = gender.getLabel();
            if (StringsKt.isBlank(speech.getVoiceName())) {
                label = null;
            }
            String characters = Intrinsics.stringPlus(numberFormat.format(Integer.valueOf(speech.getCharacterCount())),
                    " characters");
            subtitleText = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                    new String[]{voiceName, label, speech.getLocked() ? null : characters}),
                    " \u00b7 ", "", "", -1, "...", null);
        }
        subtitle.setText(subtitleText);
        if (this.savedSpeechOptions != null) {
            // Saved audio has no voice, so the avatar is derived from the title's hash, which
            // gives the same look for the same title.
            binding.speechAvatar.setSpec(new AvatarSpec(VoiceGender.UNSPECIFIED, speech.getTitle().hashCode(), 210.0F, null));
        }
        TextView meta = binding.speechMeta;
        long durationMs = speech.getDurationMs();
        // A zero or unknown duration is left out, leaving only the creation date.
        String duration = durationMs > 0L ? TimeFormat.formatDuration(durationMs) : null;
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        meta.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                new String[]{duration, dateFormat.format(new Date(speech.getCreatedAt()))}),
                "  \u00b7  ", "", "", -1, "...", null));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.paragraphsList.setLayoutManager(manager);
        ParagraphAdapter adapter = this.paragraphAdapter;
        binding.paragraphsList.setAdapter(adapter);
        // The scroll listener is given this activity so it can react to the user's own scrolling.
        binding.paragraphsList.addOnScrollListener(new ParagraphScrollListener(this, 0));
        float textSize = this.getPrefs().getFloat("text_size", 15.0F);
        // Highlighting is forced off when controls are disabled, whatever the stored preference
        // says.
        boolean highlight = this.controlsEnabled && this.getPrefs().getBoolean("highlight", true);
        adapter.textSize = textSize;
        adapter.highlightEnabled = highlight;
        adapter.notifyDataSetChanged();
        binding.chipHighlight.setVisibility(this.controlsEnabled ? View.VISIBLE : View.GONE);
        binding.textSmaller.setVisibility(this.controlsEnabled ? View.VISIBLE : View.GONE);
        binding.textLarger.setVisibility(this.controlsEnabled ? View.VISIBLE : View.GONE);
        binding.speechNoText.setVisibility(this.controlsEnabled ? View.GONE : View.VISIBLE);
        // Built after the adapter is attached, because buildSegments replaces the adapter's rows
        // and calls notifyDataSetChanged.
        this.buildSegments(speech.getDurationMs());
        this.bindToolbar();
        binding.speechToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        this.bindClickListeners();
        // If the speech arrives while the screen is already started, playback is bound here;
        // otherwise onStart binds it once speech is set.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            this.bindPlaybackService();
            this.mainHandler.post(this.progressRunnable);
        }
    }

    /**
     * Switches the screen out of generating mode after a failure; the generating guard makes
     * repeat calls do nothing.
     */
    public final void onGenerationFailed() {
        if (!this.generating) {
            return;
        }
        this.generating = false;
        this.cancelledByUser = true;
        ProgressReceiver receiver = this.progressReceiver;
        if (receiver != null) {
            // Unregistering an already removed receiver throws, which is swallowed; the field is
            // nulled either way.
            try {
                this.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
                // The receiver may already be unregistered
            }

            this.progressReceiver = null;
        }

        GeneratedSpeechBinding binding = this.binding;
        // Restores the play button disabled by startGeneration or onCreate, and replaces the meta
        // line with the error title.
        binding.playLoadingSpinner.setVisibility(View.GONE);
        binding.btnPlayPause.setEnabled(true);
        binding.btnPlayPause.setAlpha(1.0F);
        binding.speechMeta.setText(this.getString(R.string.generation_error_title));
        this.showFailureSheet();
    }

    /**
     * Shows the failure sheet at most once at a time.
     */
    public final void showFailureSheet() {
        // Showing a fragment after the state is saved throws, so the sheet is skipped in that
        // window; onStart calls onGenerationFailed again if the state shows a failure, but its
        // guard returns early once generating has been cleared.
        if (!this.getSupportFragmentManager().isStateSaved()
                && this.getSupportFragmentManager().findFragmentByTag("pro_tts_failure_sheet") == null) {
            new ProTtsFailureSheet().show(this.getSupportFragmentManager(), "pro_tts_failure_sheet");
        }
    }

    /**
     * Starts a new premium generation: resets the flags, disables playback, listens for progress,
     * then starts the service.
     */
    public final void startGeneration(ProTtsRequest request) {
        this.cancelledByUser = false;
        this.failureShown = false;
        this.generating = true;
        GeneratedSpeechBinding binding = this.binding;
        binding.playLoadingSpinner.setVisibility(View.VISIBLE);
        binding.btnPlayPause.setEnabled(false);
        binding.btnPlayPause.setAlpha(0.5F);
        binding.speechMeta.setText("Preparing voice audio...");
        // Registered before the service starts, so progress broadcast right after the start can be
        // received.
        this.registerProgressReceiver();
        // Initial phase with the request's text length and zero progress counts.
        ProTtsGeneration.transitionTo(this, GenerationPhase.PREPARING,
                new GenerationProgress(request.getText().length(), 0, 0, null));
        Context applicationContext = this.getApplicationContext();
        PremiumTtsStarter.startService(applicationContext, request);
    }

    /**
     * Called from the progress tick and after seeks; it syncs the seek bar, time text, highlighted
     * paragraph and word, and the segment repeat.
     */
    public final void updateProgress() {
        MediaController p = this.player;
        if (p == null) {
            return;
        }

        // Position on the speech-wide axis, so it can be compared with timelineSegments directly.
        long pos = this.computePosition(p);

        if (!this.userSeeking) {
            this.binding.speechSeekBar.setPosition(pos);
            this.binding.currentTimeText.setText(TimeFormat.formatDuration(pos));
        }

        // With no segments, there is nothing to highlight or loop.
        if (this.timelineSegments.isEmpty()) {
            return;
        }

        SpeechTimeline timeline = SpeechTimeline.INSTANCE;
        int newIndex = timeline.segmentAt(this.timelineSegments, pos);
        // Segment repeat applies only while playing, and only when shouldLoopSegment reports that
        // the position has reached the loop point of the current paragraph; the early return skips
        // this tick's highlight update.
        if (this.repeatMode == RepeatMode.SEGMENT && p.isPlaying()
                && SpeechPlayerLogic.INSTANCE.shouldLoopSegment(
                (SpeechTimeline.Segment) this.timelineSegments.get(newIndex), pos, true)) {
            this.seekTo(((SpeechTimeline.Segment) this.timelineSegments.get(newIndex)).getStartMs());
            return;
        }

        ParagraphAdapter adapter = this.paragraphAdapter;
        int word;
        // When highlighting is off, the word index -1 means no word is marked.
        if (adapter.highlightEnabled) {
            word = timeline.wordAt((SpeechTimeline.Segment) this.timelineSegments.get(newIndex), pos);
        } else {
            word = -1;
        }

        int previous = adapter.currentSegment;
        boolean segmentChanged = newIndex != previous;

        // The adapter is notified only when the paragraph or word actually changed, so unchanged
        // ticks cause no rebinds.
        if (newIndex != previous || word != adapter.currentWord) {
            adapter.currentSegment = newIndex;
            adapter.currentWord = word;
            // The previous row gets a full rebind to clear its highlight, and the bounds check
            // covers the -1 start value and a shorter list after a rebuild.
            if (segmentChanged && previous >= 0 && previous < adapter.segments.size()) {
                adapter.notifyItemChanged(previous);
            }

            if (newIndex >= 0 && newIndex < adapter.segments.size()) {
                // The "word" payload lets the adapter update only the highlight of the current row
                // instead of rebinding it fully.
                adapter.notifyItemChanged(newIndex, "word");
            }
        }

        // Auto-scroll only while playing and when the user hasn't scrolled recently
        if (segmentChanged && p.isPlaying() && System.currentTimeMillis() - this.lastAutoScrollMs > 4000L) {
            // Scrolling needs a LinearLayoutManager; any other manager simply skips auto-scroll.
            RecyclerView.LayoutManager layoutManager = this.binding.paragraphsList.getLayoutManager();
            LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager
                    ? (LinearLayoutManager) layoutManager : null;
            if (linearLayoutManager != null) {
                // SNAP_TO_START brings the new paragraph to the top of the list rather than just
                // into view.
                LinearSmoothScroller scroller = new LinearSmoothScroller(this) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }
                };
                scroller.setTargetPosition(newIndex);
                linearLayoutManager.startSmoothScroll(scroller);
            }
        }
    }

    /**
     * Returns no snackbar container, so messages use the host's default placement.
     */
    @Override
    public final FrameLayout getSnackbarContainer() {
        return null;
    }

    /**
     * Builds the model given to the device-voice save dialog.
     */
    @Override
    public final Text2SpeechModel getSpeechModel() {
        return ModelResolver.resolve(this);
    }

    /**
     * Inflates the layout and looks up each view it needs by hand, then takes one of three starts
     * from the intent: premium request JSON, saved-audio extras, or a stored speech id.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_generated_speech, null, false);
        // id always holds the last id looked up, so a missing view makes the error below name
        // exactly that resource.
        int id = R.id.btnForward;
        views: {
            FrameLayout btnForward = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (btnForward == null) {
                break views;
            }
            id = R.id.btnNextSegment;
            ImageButton btnNextSegment = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnNextSegment == null) {
                break views;
            }
            id = R.id.btnPlayPause;
            ImageButton btnPlayPause = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnPlayPause == null) {
                break views;
            }
            id = R.id.btnPrevSegment;
            ImageButton btnPrevSegment = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnPrevSegment == null) {
                break views;
            }
            id = R.id.btnRepeat;
            LinearLayout btnRepeat = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (btnRepeat == null) {
                break views;
            }
            id = R.id.btnRewind;
            FrameLayout btnRewind = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (btnRewind == null) {
                break views;
            }
            id = R.id.btnSleep;
            LinearLayout btnSleep = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (btnSleep == null) {
                break views;
            }
            id = R.id.btnSpeed;
            LinearLayout btnSpeed = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (btnSpeed == null) {
                break views;
            }
            id = R.id.chipHighlight;
            TextView chipHighlight = (TextView) ViewBindings.findChildViewById(view, id);
            if (chipHighlight == null) {
                break views;
            }
            id = R.id.currentTimeText;
            TextView currentTimeText = (TextView) ViewBindings.findChildViewById(view, id);
            if (currentTimeText == null) {
                break views;
            }
            id = R.id.paragraphsList;
            RecyclerView paragraphsList = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (paragraphsList == null) {
                break views;
            }
            id = R.id.playButtonContainer;
            FrameLayout playButtonContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (playButtonContainer == null) {
                break views;
            }
            id = R.id.playLoadingSpinner;
            CircularProgressIndicator playLoadingSpinner = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id);
            if (playLoadingSpinner == null) {
                break views;
            }
            id = R.id.playerBar;
            // Checked so a layout without these views fails early, even though the binding keeps
            // no reference to them.
            if ((CardView) ViewBindings.findChildViewById(view, id) == null) {
                break views;
            }
            id = R.id.readingTools;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) {
                break views;
            }
            id = R.id.repeatIcon;
            ImageView repeatIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (repeatIcon == null) {
                break views;
            }
            id = R.id.repeatLabel;
            TextView repeatLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (repeatLabel == null) {
                break views;
            }
            id = R.id.sleepBadge;
            TextView sleepBadge = (TextView) ViewBindings.findChildViewById(view, id);
            if (sleepBadge == null) {
                break views;
            }
            id = R.id.sleepIcon;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) {
                break views;
            }
            id = R.id.sleepLabel;
            TextView sleepLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (sleepLabel == null) {
                break views;
            }
            id = R.id.speechAvatar;
            VoiceAvatarView speechAvatar = (VoiceAvatarView) ViewBindings.findChildViewById(view, id);
            if (speechAvatar == null) {
                break views;
            }
            id = R.id.speechMeta;
            TextView speechMeta = (TextView) ViewBindings.findChildViewById(view, id);
            if (speechMeta == null) {
                break views;
            }
            id = R.id.speechNoText;
            TextView speechNoText = (TextView) ViewBindings.findChildViewById(view, id);
            if (speechNoText == null) {
                break views;
            }
            id = R.id.speechSeekBar;
            SpeechSeekBarView speechSeekBar = (SpeechSeekBarView) ViewBindings.findChildViewById(view, id);
            if (speechSeekBar == null) {
                break views;
            }
            id = R.id.speechSubtitle;
            TextView speechSubtitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (speechSubtitle == null) {
                break views;
            }
            id = R.id.speechTitle;
            TextView speechTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (speechTitle == null) {
                break views;
            }
            id = R.id.speechToolbar;
            Toolbar speechToolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
            if (speechToolbar == null) {
                break views;
            }
            id = R.id.speedIcon;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) {
                break views;
            }
            id = R.id.speedLabel;
            TextView speedLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (speedLabel == null) {
                break views;
            }
            id = R.id.textLarger;
            TextView textLarger = (TextView) ViewBindings.findChildViewById(view, id);
            if (textLarger == null) {
                break views;
            }
            id = R.id.textSmaller;
            TextView textSmaller = (TextView) ViewBindings.findChildViewById(view, id);
            if (textSmaller == null) {
                break views;
            }
            id = R.id.totalTimeText;
            TextView totalTimeText = (TextView) ViewBindings.findChildViewById(view, id);
            if (totalTimeText == null) {
                break views;
            }

            // Every lookup succeeded, so the root is the inflated ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) view;
            this.binding = new GeneratedSpeechBinding(root, btnForward, btnNextSegment, btnPlayPause, btnPrevSegment,
                    btnRepeat, btnRewind, btnSleep, btnSpeed, chipHighlight, currentTimeText, paragraphsList,
                    playButtonContainer, playLoadingSpinner, repeatIcon, repeatLabel, sleepBadge, sleepLabel,
                    speechAvatar, speechMeta, speechNoText, speechSeekBar, speechSubtitle, speechTitle,
                    speechToolbar, speedLabel, textLarger, textSmaller, totalTimeText);
            this.setContentView(root);

            // A pending premium generation request: show the text while the audio is generated
            String requestJson = this.getIntent().getStringExtra("extra_pro_tts_request_json");
            if (requestJson != null) {
                // Unparseable JSON yields null, and the screen closes instead of showing an empty
                // request.
                ProTtsRequest request = ProTtsRequest.Companion.fromJson(requestJson);
                if (request == null) {
                    this.finish();
                    return;
                }
                this.generating = true;
                String title = TitleFormatter.titleFrom(request.getText());
                Toolbar toolbar = this.binding.speechToolbar;
                toolbar.setTitle(title);
                toolbar.setNavigationIcon(R.drawable.back_white_24);
                // The listener is given this activity; the number selects its action.
                toolbar.setNavigationOnClickListener(new ViewClickListener(this, 5));
                toolbar.inflateMenu(R.menu.generated_speech_menu);
                // Back-press handling is added only in this mode, which is the only one where
                // generation can be running.
                this.getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 2));
                Format numberFormat = NumberFormat.getInstance();
                VoiceGender gender = PremiumVoices.INSTANCE.gender(request.getOptions().getVoiceName());
                this.binding.speechAvatar.setSpec(VoiceSpecs.forVoice(request.getOptions().getVoiceName()));
                this.binding.speechTitle.setText(title);
                TextView subtitle = this.binding.speechSubtitle;
                String voiceName = request.getOptions().getVoiceName();
                String shownVoice = StringsKt.isBlank(voiceName) ? null : voiceName;
                String label = gender.getLabel();
                subtitle.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{shownVoice,
                        StringsKt.isBlank(request.getOptions().getVoiceName()) ? null : label,
                        Intrinsics.stringPlus(numberFormat.format(Integer.valueOf(request.getText().length())),
                                " characters")}),
                        " \u00b7 ", "", "", -1, "...", null));
                this.binding.speechMeta.setText("Generating audio with Gemini Flash...");
                LinearLayoutManager manager = new LinearLayoutManager(this);
                this.binding.paragraphsList.setLayoutManager(manager);
                ParagraphAdapter adapter = this.paragraphAdapter;
                this.binding.paragraphsList.setAdapter(adapter);
                this.binding.paragraphsList.addOnScrollListener(new ParagraphScrollListener(this, 1));
                float textSize = this.getPrefs().getFloat("text_size", 15.0F);
                boolean highlight = this.getPrefs().getBoolean("highlight", true);
                adapter.textSize = textSize;
                adapter.highlightEnabled = highlight;
                adapter.notifyDataSetChanged();
                // Placeholder timeline with the whole text as one part from 0 to 1000 ms, so the
                // paragraphs show before any audio exists.
                List<SpeechTimeline.Segment> segments = SpeechTimeline.INSTANCE.build(
                        Collections.singletonList(new SpeechTimeline.Part(request.getText(), 0L, 1000L)));
                this.timelineSegments = segments;
                adapter.segments = segments;
                // Untimed rows: the placeholder times do not match real audio.
                adapter.timed = false;
                adapter.currentSegment = -1;
                adapter.currentWord = -1;
                adapter.notifyDataSetChanged();
                this.bindToolbar();
                this.binding.speechToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
                this.bindClickListeners();
                // Play stays disabled until the generated audio is loaded.
                this.binding.playLoadingSpinner.setVisibility(View.VISIBLE);
                this.binding.btnPlayPause.setEnabled(false);
                this.binding.btnPlayPause.setAlpha(0.5F);
                this.registerProgressReceiver();
                return;
            }

            // Saved audio needs a recognised kind plus either a Uri or a folder; anything else
            // falls through to the stored-speech path.
            Intent intent = this.getIntent();
            BaseBundle extras = intent.getExtras();
            SavedSpeechOptions saved = null;
            if (extras != null) {
                String kindName = extras.getString("saved_speech_kind");
                if (kindName != null) {
                    SavedSpeechKind kind;
                    // valueOf throws on an unknown name, which is treated as no saved audio.
                    try {
                        kind = SavedSpeechKind.valueOf(kindName);
                    } catch (Throwable e) {
                        kind = null;
                    }
                    if (kind != null) {
                        String savedUri = extras.getString("saved_speech_uri");
                        String savedFolder = extras.getString("saved_speech_folder");
                        if (savedUri != null || savedFolder != null) {
                            // A missing modified time reads as 0 through getLong.
                            saved = new SavedSpeechOptions(kind, savedUri, extras.getString("saved_speech_name"),
                                    extras.getLong("saved_speech_modified"), savedFolder);
                        }
                    }
                }
            }

            if (saved != null) {
                this.savedSpeechOptions = saved;
                Toolbar toolbar = this.binding.speechToolbar;
                toolbar.setTitle(this.getIntent().getStringExtra("speech_title"));
                toolbar.setNavigationIcon(R.drawable.back_white_24);
                toolbar.setNavigationOnClickListener(new ViewClickListener(this, 6));
                toolbar.inflateMenu(R.menu.generated_speech_menu);
                // Loading continues in ActivityCoroutine; this method returns with speech still
                // null.
                ActivityCoroutine.loadSavedAudio(this, saved);
                return;
            }

            // Stored speech by id; the Uri extra is optional and stays null when absent.
            String speechId = this.getIntent().getStringExtra("speech_id");
            Toolbar toolbar = this.binding.speechToolbar;
            toolbar.setTitle(this.getIntent().getStringExtra("speech_title"));
            toolbar.setNavigationIcon(R.drawable.back_white_24);
            toolbar.setNavigationOnClickListener(new ViewClickListener(this, 7));
            toolbar.inflateMenu(R.menu.generated_speech_menu);
            String fileName = this.getIntent().getStringExtra("speech_file_name");
            String uriString = this.getIntent().getStringExtra("speech_uri");
            Uri uri = uriString != null ? Uri.parse(uriString) : null;
            SavedSpeechCoroutine.load(this, speechId, fileName, uri);
            return;
        }
        // Reached only by breaking out of the views block, i.e. when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Releases anything still held when the activity is destroyed, including a receiver left over
     * if onStop did not run.
     */
    @Override
    public final void onDestroy() {
        ProgressReceiver receiver = this.progressReceiver;
        if (receiver != null) {
            try {
                this.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
                // The receiver may already be unregistered
            }

            this.progressReceiver = null;
        }

        // A null token removes every pending callback and message on this handler, not just the
        // two runnables.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back on screen: either re-checks a generation that may have changed state while stopped, or
     * reconnects playback.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.generating) {
            this.registerProgressReceiver();
            // The generation state is read from ProTtsGeneration and is not kept in this activity,
            // so this check catches outcomes reached while the screen was stopped.
            switch (ProTtsGeneration.state.ordinal()) {
                case 3:
                    String outputPath = ProTtsGeneration.partProgress.audioPath;
                    // The flag makes sure the generated file is loaded only once, even across
                    // repeated starts.
                    if (outputPath != null && !this.failureShown) {
                        this.failureShown = true;
                        ActivityCoroutine.loadGenerated(this, outputPath);
                    }
                    break;
                case 4:
                    // The generating guard in onGenerationFailed keeps this from running twice.
                    this.onGenerationFailed();
                    break;
                case 5:
                    this.finish();
                    break;
                default:
                    break;
            }
        } else if (this.speech != null) {
            // Reconnects after onStop released the controller; bindSpeech handles the case where
            // speech is not loaded yet.
            this.bindPlaybackService();
            this.mainHandler.post(this.progressRunnable);
        }
    }

    /**
     * Stops everything tied to being visible: the progress receiver, both runnables and the player
     * connection.
     */
    @Override
    public final void onStop() {
        ProgressReceiver receiver = this.progressReceiver;
        if (receiver != null) {
            try {
                this.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
                // The receiver may already be unregistered
            }

            this.progressReceiver = null;
        }

        Handler handler = this.mainHandler;
        handler.removeCallbacks(this.hideControlsRunnable);
        handler.removeCallbacks(this.progressRunnable);
        MediaController p = this.player;
        if (p != null) {
            // The listener is removed before the release, so no callbacks reach this activity
            // after it has stopped.
            p.removeListener(this.playerListener);
        }

        ListenableFuture<MediaController> future = this.playerHandler;
        if (future != null) {
            // releaseFuture cancels a pending connection or releases a connected controller.
            MediaController.releaseFuture(future);
        }

        this.playerHandler = null;
        this.player = null;
        super.onStop();
    }

    /**
     * Rebuilds timelineSegments from the speech, reusing the speech's own parts when it has any.
     */
    public final void buildSegments(long totalMs) {
        GeneratedSpeech speech = this.speech;
        List<SpeechPart> parts = speech.getParts();
        List timelineParts;
        if (parts != null && !parts.isEmpty()) {
            // Each part keeps its own times, so the paragraphs follow the real audio.
            ArrayList<SpeechTimeline.Part> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (SpeechPart part : parts) {
                converted.add(new SpeechTimeline.Part(part.getText(), part.getStartMs(), part.getEndMs()));
            }
            timelineParts = converted;
        } else if (totalMs > 0L) {
            timelineParts = Collections.singletonList(new SpeechTimeline.Part(speech.getText(), 0L, totalMs));
        } else {
            // With neither parts nor a positive length, the timeline is empty and updateProgress
            // skips highlighting.
            timelineParts = CollectionsKt.emptyList();
        }

        List<SpeechTimeline.Segment> segments = SpeechTimeline.INSTANCE.build(timelineParts);
        this.timelineSegments = segments;
        ParagraphAdapter adapter = this.paragraphAdapter;
        adapter.segments = segments;
        // Unlike the placeholder timeline in onCreate, these rows are marked timed.
        adapter.timed = true;
        adapter.currentSegment = -1;
        adapter.currentWord = -1;
        adapter.notifyDataSetChanged();
        // The seek bar length is set only for a positive duration, so a length of 0 is never set.
        if (totalMs <= 0L) {
            return;
        }

        this.binding.speechSeekBar.setDuration(totalMs);
    }

    /**
     * Changes the paragraph text size by deltaSp, clamps it to 12 to 26 sp and stores it for later
     * visits. Example: 25 + 2 = 27 is stored as 26.
     */
    public final void adjustTextSize(float deltaSp) {
        ParagraphAdapter adapter = this.paragraphAdapter;
        float next = RangesKt.coerceIn(adapter.textSize + deltaSp, 12.0F, 26.0F);
        this.getPrefs().edit().putFloat("text_size", next).apply();
        boolean highlight = adapter.highlightEnabled;
        adapter.textSize = next;
        adapter.highlightEnabled = highlight;
        adapter.notifyDataSetChanged();
    }

    /**
     * Connects a MediaController to the playback service's session asynchronously; attaching to
     * the player happens in PlayerAttach once the future completes.
     */
    public final void bindPlaybackService() {
        ComponentName component = new ComponentName(this, GeneratedSpeechPlaybackService.class);
        SessionToken binder = new SessionToken(this, component);
        // serviceCallback receives the controller-level callbacks from the session.
        ListenableFuture<MediaController> handler = new MediaController.Builder(this, binder)
                .setListener(this.serviceCallback)
                .buildAsync();
        this.playerHandler = handler;
        PlayerAttach attach = new PlayerAttach(this, handler, 9);
        Executor executor;
        // The completion listener runs on the main thread, which view updates need; before API 28
        // a main-looper Handler's post serves as the executor.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = ContextCompat.getMainExecutor(this);
        } else {
            executor = new Handler(this.getMainLooper())::post;
        }
        handler.addListener(attach, executor);
    }

    /**
     * Converts the player position into the speech-wide axis by adding the current item's start
     * when there are several items. Example: item 1 starting at 60000 with the player at 15000
     * gives 75000.
     */
    public final long computePosition(Player p) {
        SegmentOffset offset = (SegmentOffset) CollectionsKt.getOrNull(this.segmentOffsets, p.getCurrentMediaItemIndex());
        // When the audio is split into several parts, positions are counted from the start of the first part
        long partStart = 0L;
        // With one item, or an index beyond the list, the position is used as the player reports
        // it.
        if (offset != null && this.segmentOffsets.size() > 1) {
            partStart = offset.startMs;
        }

        long position = p.getCurrentPosition();
        // A negative reported position counts as 0.
        return partStart + (position >= 0L ? position : 0L);
    }

    /**
     * Best known total length: the speech's own duration for split audio, otherwise the player's
     * duration, otherwise the speech's, otherwise 0.
     */
    public final long totalDuration() {
        // A player reports only the current item's duration, so split audio uses the speech's
        // stored total.
        if (this.segmentOffsets.size() > 1) {
            return this.speech.getDurationMs();
        }

        MediaController p = this.player;
        if (p != null) {
            // -9223372036854775807 marks an unknown duration
            long duration = p.isConnected() ? p.getDuration() : -9223372036854775807L;
            // An unknown or non-positive player duration falls back to the speech's stored value.
            if (duration != -9223372036854775807L && duration > 0L) {
                return duration;
            }
        }

        GeneratedSpeech speech = this.speech;
        if (speech != null) {
            return speech.getDurationMs();
        }
        return 0L;
    }

    /**
     * The first call creates the preferences.
     */
    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefs.getValue();
    }

    /**
     * Leaves the screen, asking first only while a premium generation is running.
     */
    public final void confirmCancel() {
        if (this.generating && ProTtsGeneration.isProGenerating()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
            builder.setTitle(R.string.generation_cancel_title);
            builder.setMessage(R.string.generation_cancel_message);
            // Confirming runs the registered cancel handler, if any, before closing; choosing keep
            // only dismisses the dialog.
            builder.setPositiveButton(R.string.generation_cancel_confirm, (dialog, which) -> {
                this.cancelledByUser = true;
                Function0<Unit> cancel = ProTtsGeneration.cancelHandler;
                if (cancel != null) {
                    cancel.invoke();
                }
                this.finish();
            })
                    .setNegativeButton(R.string.generation_cancel_keep, null).show();
            return;
        }

        this.finish();
    }

    /**
     * Sets the total time and wires the player controls; speech is null during a premium
     * generation, so the total shows 0 until audio loads.
     */
    public final void bindClickListeners() {
        GeneratedSpeechBinding binding = this.binding;
        TextView totalTime = binding.totalTimeText;
        GeneratedSpeech speech = this.speech;
        totalTime.setText(TimeFormat.formatDuration(speech != null ? speech.getDurationMs() : 0L));
        binding.btnPlayPause.setOnClickListener(new ViewClickListener(this, 8));
        binding.btnRewind.setOnClickListener(new ViewClickListener(this, 9));
        binding.btnForward.setOnClickListener(new ViewClickListener(this, 10));
        binding.btnPrevSegment.setOnClickListener(new ViewClickListener(this, 11));
        binding.btnNextSegment.setOnClickListener(new ViewClickListener(this, 12));
        binding.btnSpeed.setOnClickListener(new ViewClickListener(this, 13));
        binding.btnRepeat.setOnClickListener(new ViewClickListener(this, 0));
        binding.btnSleep.setOnClickListener(new ViewClickListener(this, 1));
        // The seek listener is given the binding so it can update the seek views during a drag.
        binding.speechSeekBar.setListener(new SeekListener(this, binding, 15));
        // The initial repeat and speed labels are drawn once here; later changes redraw them
        // through the update methods.
        this.updateRepeatButton();
        this.updateSpeedLabel();
    }

    /**
     * Wires the text-size and highlight controls, then syncs the highlight chip.
     */
    public final void bindToolbar() {
        GeneratedSpeechBinding binding = this.binding;
        binding.textSmaller.setOnClickListener(new ViewClickListener(this, 2));
        binding.textLarger.setOnClickListener(new ViewClickListener(this, 3));
        binding.chipHighlight.setOnClickListener(new ViewClickListener(this, 4));
        this.updateHighlightToggle();
    }

    /**
     * Applies the best known duration to the time text and seek bar, rebuilding a single-part
     * timeline when the timeline doesn't end exactly at that duration.
     */
    public final void updateDuration() {
        long duration = this.totalDuration();
        if (duration > 0L) {
            GeneratedSpeechBinding binding = this.binding;
            binding.totalTimeText.setText(TimeFormat.formatDuration(duration));
            binding.speechSeekBar.setDuration(duration);

            Collection parts = this.speech.getParts();
            // Only speeches without explicit parts are rebuilt, so a timeline built from real
            // parts is never replaced by a single block.
            if ((parts == null || parts.isEmpty())
                    && (this.timelineSegments.isEmpty()
                    || ((SpeechTimeline.Segment) CollectionsKt.last(this.timelineSegments)).getEndMs() != duration)) {
                this.buildSegments(duration);
                return;
            }

            if (duration > 0L) {
                binding.speechSeekBar.setDuration(duration);
            }
        }
    }

    /** Toolbar menu: export the audio file, or save the text with the device voice instead. */
    private boolean onMenuItemClick(MenuItem item) {
        // Export runs only with both an audio source and a speech; it suggests the title plus
        // ".wav" as the file name, and the item is consumed either way.
        if (item.getItemId() == R.id.action_export_audio) {
            if (this.speechUri != null && this.speech != null) {
                this.saveFileLauncher.launch(this.speech.getTitle() + ".wav");
            }
            return true;
        }
        if (item.getItemId() == R.id.action_save_device_voice) {
            // Before Android Q, saving a file needs the legacy storage permission first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other value asks first, and the
                // dialog opens from the launcher callback if the permission is granted.
                this.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                this.showSaveDialog(this.getSpeechModel());
            }
            return true;
        }
        // Unknown items are left to other handlers.
        return false;
    }

    /** Copies the played audio into the document the user created; null means the user backed out. */
    private void exportAudio(Uri target) {
        // A null target comes from a dismissed picker.
        if (target == null || this.speechUri == null) {
            return;
        }
        // Try-with-resources closes both streams even when the copy fails.
        try (InputStream in = this.getContentResolver().openInputStream(this.speechUri);
             OutputStream out = this.getContentResolver().openOutputStream(target)) {
            // The resolver returns null when a stream can't be opened; throwing routes that case
            // to the failure toast.
            if (in == null || out == null) {
                throw new java.io.IOException("stream unavailable");
            }
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop after the last chunk
            // of up to 8192 bytes has been written.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Reached only after every chunk has been written.
            Toast.makeText(this, R.string.speech_export_done, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, including a stream that can't be opened, shows the longer failure
            // toast; a partly written target is left as it is.
            Toast.makeText(this, R.string.speech_export_failed, Toast.LENGTH_LONG).show();
        }
    }
}
