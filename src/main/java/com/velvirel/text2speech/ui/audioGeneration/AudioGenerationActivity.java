/*
 * Shows the progress of a premium speech generation and reacts to its end, driven by static state
 * in ProTtsGeneration that other code updates. onStart registers a non-exported receiver for the
 * progress broadcast and starts a poller on the main thread. The poller redraws the elapsed time
 * and the current phase once a second while a generation runs. applyGenerationState maps the phase
 * to step rows, opens the player after success, or shows an error card with retry, device-voice
 * save and support actions. A failure saved in private preferences within the last day is restored
 * on create, so its error card appears again after the app restarts.
 */
package com.velvirel.text2speech.ui.audioGeneration;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.ProTtsRequest;
import com.velvirel.text2speech.models.Text2SpeechModel;

import java.text.NumberFormat;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;

import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.listeners.FileSaveDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import unnamed.ActivityAudioGenerationBinding;
import unnamed.ActivityBroadcastReceiver;
import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.ContainerHost;
import unnamed.GeneratedSpeechIntents;
import unnamed.GenerationError;
import unnamed.GenerationPhase;
import unnamed.GenerationProgress;
import unnamed.PremiumTtsStarter;
import unnamed.ProTtsGeneration;
import unnamed.SpeechModelHost;
import unnamed.SpeechModelRepository;

/**
 * Full-screen progress screen for premium speech generation. It renders the shared state held in
 * {@link ProTtsGeneration}: the three generation steps while work is running, or an error card after a failure.
 */
public final class AudioGenerationActivity
        extends BaseActivity
        implements ContainerHost, SpeechModelHost {
    /**
     * Set once in onCreate; every render method reads its views, so none of them may run before
     * setContentView.
     */
    public ActivityAudioGenerationBinding binding;
    /**
     * Tracks whether onStart registered progressReceiver, so onStop only unregisters a registered
     * receiver; unregistering one that is not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered;
    /** Model waiting for the storage permission before the save dialog can be shown. */
    public Text2SpeechModel pendingSaveModel;
    /** Asks for the legacy storage permission that saving to a file needs before Android Q. */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> onStoragePermissionResult());
    /**
     * Bound to the main looper, so the poller's view updates always run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Renders the shared state and the elapsed time once a second while a generation runs. */
    private final Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            // A finishing screen has already opened the player or closed; it renders nothing more.
            if (isFinishing()) {
                return;
            }
            // Elapsed milliseconds are clamped at zero before conversion, so a start time ahead of
            // the clock shows 00:00; for example, 125000 ms becomes 125 seconds and is shown as
            // 02:05.
            binding.elapsedTimer.setText(DateUtils.formatElapsedTime(
                    Math.max(0L, System.currentTimeMillis() - ProTtsGeneration.startedAtMs) / 1000L));
            applyGenerationState(ProTtsGeneration.state);
            // The poller reschedules itself only while a generation runs; after a final phase it
            // stops on its own, and onStop also removes it.
            if (ProTtsGeneration.isProGenerating()) {
                mainHandler.postDelayed(this, 1000L);
            }
        }
    };
    /** Opens the app's settings, where a denied storage permission can still be granted. */
    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onStoragePermissionResult());
    /**
     * Receives the progress broadcast registered in onStart.
     */
    public final ActivityBroadcastReceiver progressReceiver =
            new ActivityBroadcastReceiver(this, 3);

    @Override
    public final Text2SpeechModel getSpeechModel() {
        // The model is fetched again from the repository on each call, not kept in a field.
        return SpeechModelRepository.getSpeechModel(this);
    }

    @Override
    public final FrameLayout getSnackbarContainer() {
        // This screen offers no container for snackbars.
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent; the root becomes the content view below.
        View root = layoutInflater.inflate(R.layout.activity_audio_generation, null, false);
        ImageButton backButton = (ImageButton) requireView(root, R.id.backButton);
        MaterialButton contactSupportButton = (MaterialButton) requireView(root, R.id.contactSupportButton);
        // Some lookups discard their result; they only check that the layout contains these views,
        // and they throw early if one is missing.
        requireView(root, R.id.contentColumn);
        ScrollView contentScroll = (ScrollView) requireView(root, R.id.contentScroll);
        requireView(root, R.id.elapsedLabel);
        TextView elapsedTimer = (TextView) requireView(root, R.id.elapsedTimer);
        CardView errorCard = (CardView) requireView(root, R.id.errorCard);
        TextView errorMessage = (TextView) requireView(root, R.id.errorMessage);
        ProgressBar generationProgress = (ProgressBar) requireView(root, R.id.generationProgress);
        requireView(root, R.id.header);
        TextView progressMessage = (TextView) requireView(root, R.id.progressMessage);
        MaterialButton retryButton = (MaterialButton) requireView(root, R.id.retryButton);
        MaterialButton saveWithBasicTtsButton = (MaterialButton) requireView(root, R.id.saveWithBasicTtsButton);
        requireView(root, R.id.saveWithBasicTtsHint);
        TextView stepOneDetail = (TextView) requireView(root, R.id.stepOneDetail);
        TextView stepOneIcon = (TextView) requireView(root, R.id.stepOneIcon);
        TextView stepOneLabel = (TextView) requireView(root, R.id.stepOneLabel);
        TextView stepThreeDetail = (TextView) requireView(root, R.id.stepThreeDetail);
        TextView stepThreeIcon = (TextView) requireView(root, R.id.stepThreeIcon);
        TextView stepThreeLabel = (TextView) requireView(root, R.id.stepThreeLabel);
        TextView stepTwoDetail = (TextView) requireView(root, R.id.stepTwoDetail);
        TextView stepTwoIcon = (TextView) requireView(root, R.id.stepTwoIcon);
        TextView stepTwoLabel = (TextView) requireView(root, R.id.stepTwoLabel);
        TextView waitMessage = (TextView) requireView(root, R.id.waitMessage);

        ConstraintLayout layout = (ConstraintLayout) root;
        // The binding receives the views in the order of its constructor parameters, so the
        // argument order must match that constructor.
        binding = new ActivityAudioGenerationBinding(layout, backButton, contactSupportButton, contentScroll,
                elapsedTimer, errorCard, errorMessage, generationProgress, progressMessage, retryButton,
                saveWithBasicTtsButton, stepOneDetail, stepOneIcon, stepOneLabel, stepThreeDetail, stepThreeIcon,
                stepThreeLabel, stepTwoDetail, stepTwoIcon, stepTwoLabel, waitMessage);
        setContentView(layout);

        binding.backButton.setOnClickListener(v -> confirmCancelGeneration());
        // System back is routed through a handler tied to this activity's lifecycle, separate from
        // the toolbar back button.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 0));

        // With nothing running, bring back a failure saved within the last day so its error card shows again.
        if (!ProTtsGeneration.isProGenerating() && ProTtsGeneration.state != GenerationPhase.FAILED) {
            // The failure record is a JSON string stored under the key "failure" in a private
            // preferences file.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("pro_tts_last_failure", MODE_PRIVATE);
            String saved = prefs.getString("failure", null);
            if (saved != null) {
                Boolean restored;
                try {
                    JSONObject json = new JSONObject(saved);
                    // A missing savedAt reads as 0, so the age is huge and the record is removed.
                    // A record older than 86,400,000 ms (24 hours) is deleted and not shown.
                    if (System.currentTimeMillis() - json.optLong("savedAt") > 86_400_000L) {
                        prefs.edit().remove("failure").apply();
                        restored = false;
                    }
                    else {
                        // A record whose request cannot be parsed is left in place but not
                        // restored; malformed JSON, or a missing "request" key, lands in the catch
                        // below.
                        ProTtsRequest request = ProTtsRequest.Companion.fromJson(json.getString("request"));
                        if (request == null) {
                            restored = false;
                        }
                        else {
                            ProTtsGeneration.request = request;
                            // optString yields an empty string for a missing key, so
                            // requireNonNull never throws here; pitch, speed and volume fall back
                            // to the new model's own defaults when absent.
                            Text2SpeechModel failed = new Text2SpeechModel(request.getText(), Objects.requireNonNull(json.optString("languageName")), Objects.requireNonNull(json.optString("languageCode")));
                            failed.setPitch((float) json.optDouble("pitch", failed.getPitch()));
                            failed.setSpeed((float) json.optDouble("speed", failed.getSpeed()));
                            failed.setVolume((float) json.optDouble("volume", failed.getVolume()));
                            // The rebuilt model becomes the session only when the record stored a
                            // language code.
                            ProTtsGeneration.session = json.has("languageCode") ? failed : null;
                            ProTtsGeneration.failure = new GenerationError(Objects.requireNonNull(json.optString("message")), Objects.requireNonNull(json.optString("technical")));
                            // Restoring sets the stage before the state, because the failed-step
                            // row drawn by applyGenerationState reads generationStage.
                            ProTtsGeneration.generationStage = GenerationPhase.GENERATING;
                            ProTtsGeneration.state = GenerationPhase.FAILED;
                            restored = true;
                        }
                    }
                }
                catch (Throwable throwable) {
                    restored = false;
                }
            }
        }
        // Runs on every create, whether or not a failure was restored, so the layout always
        // matches the current shared phase.
        applyGenerationState(ProTtsGeneration.state);
        // The caller may ask to save the text with the device voice right away; this only applies after a failure.
        if (getIntent().getBooleanExtra(
                "save_with_device_voice", false)) {
            // The extra is removed so that a recreated activity, which keeps the same intent, does
            // not open the save flow a second time.
            getIntent().removeExtra("save_with_device_voice");
            if (ProTtsGeneration.state == GenerationPhase.FAILED) {
                saveToFileFlow();
            }
        }
    }

    /** Looks up a child view of the inflated layout and fails like a generated view binding when it is missing. */
    private static View requireView(View root, int id) {
        // A null result means the layout lacks the id. The message then names the resource, which
        // makes a layout mismatch easy to find.
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter(
                "com.velvirel.text2speech.KIE_TTS_GENERATION_PROGRESS"
        );
        // Both branches register the receiver as not exported. The older overload takes a null
        // permission and a null scheduler, so delivery uses the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(
                    this,
                    progressReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
        }
        else {
            ContextCompat.registerReceiver(
                    this,
                    progressReceiver,
                    filter,
                    null,
                    null,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
        }
        // Set only after registration succeeds, so onStop knows there is a receiver to remove.
        receiverRegistered = true;

        // Removing pending runs first keeps a single poll loop when onStart repeats. Running the
        // poller at once draws the current state without waiting a second.
        mainHandler.removeCallbacks(progressPoller);
        progressPoller.run();
    }

    @Override
    public final void onStop() {
        // Polling stops first, so no render is scheduled while the screen is hidden; the broadcast
        // receiver is removed after.
        mainHandler.removeCallbacks(progressPoller);

        if (receiverRegistered) {
            unregisterReceiver(progressReceiver);
            receiverRegistered = false;
        }
        super.onStop();
    }

    /** Leaves directly when nothing is generating; otherwise asks before cancelling the running generation. */
    public final void confirmCancelGeneration() {
        // With no generation running there is nothing to cancel, so the screen closes without
        // asking.
        if (!ProTtsGeneration.isProGenerating()) {
            finish();
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
        builder.setTitle(R.string.generation_cancel_title);
        builder.setMessage(R.string.generation_cancel_message);
        builder.setPositiveButton(R.string.generation_cancel_confirm, (dialog, which) -> {
                    // The cancel handler may be null; the screen finishes either way once the user
                    // confirms. Choosing keep only closes the dialog.
                    Function0<Unit> cancel = ProTtsGeneration.cancelHandler;
                    if (cancel != null) {
                        cancel.invoke();
                    }
                    finish();
                })
                .setNegativeButton(R.string.generation_cancel_keep, null)
                .show();
    }

    /** Shows the dialog that collects the output file name, unless it is already showing. */
    public final void showFileSaveDialog(Text2SpeechModel model) {
        // A dialog already shown under the same tag blocks a second one, so repeated taps do not
        // stack save dialogs.
        if (getSupportFragmentManager()
                .findFragmentByTag("FileSaveDialog")
                != null) {
            return;
        }
        FileSaveDialog dialog = new FileSaveDialog();

        Bundle args = new Bundle();
        // The model goes both into the arguments and to the setter; the dialog gets it from the
        // arguments after recreation and from the setter right away.
        args.putParcelable("tts_model", model);
        dialog.setTtsModel(model);
        dialog.setArguments(args);

        dialog.show(
                getSupportFragmentManager(),
                "FileSaveDialog"
        );
    }

    /**
     * Renders one generation phase: the step rows while working, the player once finished, or the error card.
     */
    public final void applyGenerationState(GenerationPhase state) {
        // Cases follow the enum's ordinals. The first three are the running steps, 3 is success, 4
        // is failure, and 5 only closes the screen; any new constant hits the default and throws.
        switch (state.ordinal()) {
            case 0 -> updateStepProgress(0);
            case 1 -> updateStepProgress(1);
            case 2 -> updateStepProgress(2);
            case 3 -> {
                // Finished: open the player for the generated audio.
                String audioPath = ProTtsGeneration.partProgress.audioPath;
                // Without an audio path the screen closes and no player opens.
                if (audioPath != null) {
                    startActivity(GeneratedSpeechIntents.createIntent(
                            this,
                            audioPath,
                            null,
                            null,
                            null
                    ));
                }
                finish();
            }
            case 4 -> {
                // Failed: mark the step that was running when it failed and show the error card.
                int phase;
                // Ordinals 0 and 1 keep their own step, and any later stage is drawn as a failure
                // of the last step.
                switch (ProTtsGeneration.generationStage.ordinal()) {
                    case 0 -> phase = 0;
                    case 1 -> phase = 1;
                    default -> phase = 2;
                }
                renderStepRow(phase);

                // The progress views are hidden so that only the error card and the step rows
                // remain.
                binding.progressMessage.setVisibility(View.GONE);
                binding.generationProgress.setVisibility(View.GONE);
                binding.waitMessage.setVisibility(View.GONE);
                GenerationError failure = ProTtsGeneration.failure;
                binding.errorMessage.setText(
                        failure != null
                                ? failure.message
                                : getString(R.string.generation_error_generic)
                );
                binding.errorCard.setVisibility(View.VISIBLE);

                // Retry does nothing when no request is stored. A restored failure always has one,
                // because restoring requires a parsed request.
                binding.retryButton.setOnClickListener(v -> {
                    if (ProTtsGeneration.request != null) {
                        startPremiumGeneration(ProTtsGeneration.request);
                    }
                });
                binding.saveWithBasicTtsButton.setOnClickListener(v -> saveToFileFlow());
                binding.contactSupportButton.setOnClickListener(v -> contactSupport());
                // Scrolling is posted to run after layout, once the error card that was just made
                // visible has a real top position.
                binding.contentScroll.post(() -> binding.contentScroll.smoothScrollTo(0, binding.errorCard.getTop()));
            }
            case 5 -> finish();
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /** Shows the step rows with {@code step} as the running step, plus the time estimate and status line. */
    public final void updateStepProgress(int step) {
        // Clears any earlier error card, so a retry that moves back to a running step shows
        // progress again.
        binding.errorCard.setVisibility(View.GONE);
        binding.progressMessage.setVisibility(View.VISIBLE);
        binding.generationProgress.setVisibility(View.VISIBLE);
        binding.waitMessage.setVisibility(View.VISIBLE);

        TextView[] badges =
                {binding.stepOneIcon, binding.stepTwoIcon,
                        binding.stepThreeIcon};
        TextView[] labels =
                {binding.stepOneLabel, binding.stepTwoLabel,
                        binding.stepThreeLabel};
        TextView[] details =
                {binding.stepOneDetail, binding.stepTwoDetail,
                        binding.stepThreeDetail};
        String[] doneHints = {"Ready", "Audio created", "Ready to play"};
        int[] activeDetails = {
                R.string.audio_generation_step_prepare_detail,
                R.string.audio_generation_step_create_detail,
                R.string.audio_generation_step_finish_detail
        };

        for (int i = 0; i < badges.length; i++) {
            // A row before the step is marked done, the step itself is active, and a later row is
            // pending. For step 1, row one gets a check mark and "Ready", row two shows "2" and
            // its working detail, and row three is dimmed.
            if (i < step) {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_complete);
                badges[i].setText("✓");
                labels[i].setAlpha(1f);
                details[i].setText(doneHints[i]);
            }
            else if (i == step) {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_active);
                badges[i].setText(String.valueOf(i + 1));
                labels[i].setAlpha(1f);
                details[i].setText(activeDetails[i]);
            }
            else {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_pending);
                badges[i].setText(String.valueOf(i + 1));
                details[i].setText(activeDetails[i]);
                labels[i].setAlpha(0.55f);
                details[i].setAlpha(0.55f);
            }
            // Resets the detail alpha of done and active rows, which an earlier pending render may
            // have dimmed to 0.55.
            if (i <= step) {
                details[i].setAlpha(1f);
            }
        }

        // Steps 0 to 2 set the bar to 1 to 3.
        binding.generationProgress.setProgress(step + 1);

        GenerationProgress metrics = ProTtsGeneration.partProgress;
        // Without a character count the wait message keeps whatever text it had before.
        if (metrics.characterCount > 0) {
            // Rough duration: the text is sent in parts of up to 1500 characters, each with a fixed overhead.
            int estimate = 0;
            if (metrics.characterCount > 0) {
                // Integer division rounds the part count up to whole 1500-character parts before
                // the result becomes a double: 3000 characters give 2 parts and 3001 give 3.
                double parts = (metrics.characterCount + 1499) / 1500;
                // Per part, characters times 0.0105 plus 18 seconds, with 9 more seconds overall.
                // For 1000 characters in 1 part, 10.5 + 18 + 9 = 37.5, which truncates to 37.
                estimate = (int) ((metrics.characterCount / parts * 0.0105 + 7.0 + 11.0) * parts + 9.0);
            }
            // The lower bound is 85% of the estimate, rounded down to a multiple of 5, with 5 as
            // the minimum. For 37 this gives 31.45 / 5 = 6, so the bound is 30.
            int lower = (int) (0.85 * estimate / 5.0) * 5;
            if (lower < 5) {
                lower = 5;
            }
            // The upper bound is 120% of the estimate, rounded up to the next multiple of 5 and at
            // least 5 above the lower bound. For 37, 44.4 / 5 = 8, plus 1, gives 45, so the range
            // is 30 to 45 seconds.
            int upper = Math.max(lower + 5, ((int) (estimate * 1.2 / 5.0) + 1) * 5);
            String time;
            // At 90 seconds and above the range is given in minutes. For 3000 characters the
            // estimate is 76, lower is 60 and upper is 95, which gives 1 minute ((60 + 30) / 60)
            // to 2 minutes ((95 + 59) / 60).
            if (upper < 90) {
                time = getString(
                        R.string.audio_generation_estimate_seconds,
                        lower,
                        upper
                );
            }
            else {
                int lowerMinutes = Math.max(1, (lower + 30) / 60);
                int upperMinutes = Math.max(lowerMinutes, (upper + 59) / 60);
                // When both ends round to the same minute, the single-minute string is used
                // instead of a range.
                time = lowerMinutes == upperMinutes
                        ? getString(R.string.audio_generation_estimate_minute, lowerMinutes)
                        : getString(
                                R.string.audio_generation_estimate_minutes,
                                lowerMinutes,
                                upperMinutes
                        );
            }
            // Text sent in more than one part gets an extra note about the longer wait.
            String estimateMessage = metrics.partCount > 1
                    ? time + " " + getString(R.string.audio_generation_wait_long)
                    : time;
            // The count is formatted with the default locale's grouping, for example 3,000 in
            // English.
            String characterText = NumberFormat.getInstance().format(metrics.characterCount);
            String countMessage = getString(
                    R.string.audio_generation_wait_characters,
                    characterText
            );
            String detail = "";
            // The part line appears only after the first part has started, and only when there is
            // more than one part.
            if (metrics.partCount > 1 && metrics.currentPart > 0) {
                detail = "\n" + getString(
                        R.string.audio_generation_part_progress,
                        metrics.currentPart,
                        metrics.partCount
                );
            }
            String progressText = new StringBuilder(countMessage )
                    .append( " "  )
                    .append( estimateMessage   )
                    .append( detail   )
                    .toString();
            binding.waitMessage.setText(progressText);
        }
        // A busy retry overrides the step message, whichever step is shown.
        binding.progressMessage.setText(
                ProTtsGeneration.busyRetry
                        ? getString(R.string.generation_busy_retrying)
                        : switch (step) {
                            case 0 ->
                                    getString(R.string.audio_generation_preparing_message);
                            case 1 ->
                                    getString(R.string.audio_generation_creating_message);
                            default ->
                                    getString(R.string.audio_generation_finishing_message);
                        }
        );
    }

    /** Step rows after a failure: earlier steps done, {@code failedStep} marked as failed, later ones pending. */
    private void renderStepRow(int failedStep) {
        // Rows after the failed step are dimmed, but their detail text is left as the last
        // progress render set it.
        TextView[] badges =
                {binding.stepOneIcon, binding.stepTwoIcon,
                        binding.stepThreeIcon};
        TextView[] labels =
                {binding.stepOneLabel, binding.stepTwoLabel,
                        binding.stepThreeLabel};
        TextView[] details =
                {binding.stepOneDetail, binding.stepTwoDetail,
                        binding.stepThreeDetail};
        String[] successSummaryHints =
                {"Ready", "Audio created", "Ready to play"};

        for (int i = 0; i < badges.length; i++) {
            if (i < failedStep) {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_complete);
                badges[i].setText("✓");
                labels[i].setAlpha(1f);
                details[i].setAlpha(1f);
                details[i].setText(successSummaryHints[i]);
            }
            else if (i == failedStep) {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_error);
                badges[i].setText("!");
                labels[i].setAlpha(1f);
                details[i].setAlpha(1f);
                details[i].setText(getString(R.string.generation_step_failed));
            }
            else {
                badges[i].setBackgroundResource(R.drawable.audio_generation_step_pending);
                badges[i].setText(String.valueOf(i + 1));
                labels[i].setAlpha(0.55f);
                details[i].setAlpha(0.55f);
            }
        }
    }

    /** Saves the current text with the device voice, asking for the storage permission first where needed. */
    public final void saveToFileFlow() {
        Text2SpeechModel model = SpeechModelRepository.getSpeechModel(this);
        // A model with blank text shows a toast, and neither the permission request nor the dialog
        // opens.
        if (StringsKt.isBlank(model.getText())) {
            Toast.makeText(this, getString(R.string.no_text_to_save), Toast.LENGTH_SHORT).show();
            return;
        }
        // From Android Q on no permission is checked; before that, 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == 0) {
            showFileSaveDialog(model);
            return;
        }
        // The model is kept until the permission answer arrives, and onStoragePermissionResult
        // then picks it up.
        pendingSaveModel = model;
        permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
    }

    /** Starts a new premium generation for {@code request} and hides the error card. */
    public final void startPremiumGeneration(ProTtsRequest request) {
        // Only the error card is hidden here; the step rows follow the phase set next.
        binding.errorCard.setVisibility(View.GONE);

        // The shared state moves to PREPARING with the text length as the character count, and the
        // other progress fields start at zero or null, before the service starts.
        ProTtsGeneration.transitionTo(
                this,
                GenerationPhase.PREPARING,
                new GenerationProgress(request.getText().length(), 0, 0, null)
                );

        PremiumTtsStarter.startService(
                getApplicationContext(),
                request
        );
    }

    /** After the storage permission answer: opens the save dialog for the waiting model once granted. */
    private void onStoragePermissionResult() {
        Text2SpeechModel model = pendingSaveModel;
        // The pending model is cleared before use, so a second callback without a new request does
        // nothing.
        pendingSaveModel = null;
        if (model == null) {
            return;
        }
        // The permission is checked again instead of relying on the callback value, because this
        // handler also runs after a return from settings.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            showFileSaveDialog(model);
        }
        else {
            Toast.makeText(this, getString(R.string.storage_permission_needed), Toast.LENGTH_LONG).show();
        }
    }

    /** Writes to support with the technical detail of the failure. */
    private void contactSupport() {
        GenerationError failure = ProTtsGeneration.failure;
        // A mailto SENDTO intent opens only email apps; the body carries the technical detail, or
        // stays empty without a failure.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.generation_support_subject))
                .putExtra(Intent.EXTRA_TEXT, failure != null ? failure.technical : "");
        try {
            startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(this, getString(R.string.support_email), Toast.LENGTH_LONG).show();
        }
    }
}
