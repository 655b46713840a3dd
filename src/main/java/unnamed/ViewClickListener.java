/*
 * One click listener shared by the generated-speech player's buttons; the kind given at
 * construction picks the action in the switch. Each click reads the activity and its
 * MediaController, which may be null, then changes activity state (repeat mode, speed index,
 * highlight flag), the service's static sleep time, or the position through the activity's seekTo.
 * Actions that move or start the player do nothing without a controller, while the repeat and
 * speed choices are still stored and shown.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import com.velvirel.text2speech.models.SpeechPlayerLogic;
import com.velvirel.text2speech.services.GeneratedSpeechPlaybackService;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;

/** Click handling of the speech player's buttons; the kind says which button. */
public final class ViewClickListener implements View.OnClickListener {
    private static final long SKIP_MS = 10_000L;
    private final GeneratedSpeechActivity activity;
    private final int kind;

    public ViewClickListener(GeneratedSpeechActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GeneratedSpeechActivity a = activity;
        MediaController p = a.player;
        switch (kind) {
            case 0 -> {
                // Repeat: off, whole speech, current sentence, then off again.
                RepeatMode[] modes = RepeatMode.values();
                // Steps through RepeatMode's declaration order and wraps from the last back to the
                // first; only ALL maps to the player's repeat-all, and every other mode sets
                // player repeat off.
                a.repeatMode = modes[(a.repeatMode.ordinal() + 1) % modes.length];
                if (p != null) {
                    p.setRepeatMode(a.repeatMode == RepeatMode.ALL ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
                }
                a.updateRepeatButton();
            }
            case 1 -> {
                // Sleep timer: the next of SLEEP_TIMER_MINUTES after the one set; after the last, off.
                long now = System.currentTimeMillis();
                long at = GeneratedSpeechPlaybackService.sleepAtMs;
                // With no timer running, next stays 0 and the first preset is set.
                int next = 0;
                if (at > now) {
                    // Minutes left, rounded up: 61 seconds left gives (61000 + 59999) / 60000 = 2.
                    long left = (at - now + 59_999L) / 60_000L;
                    next = GeneratedSpeechActivity.SLEEP_TIMER_MINUTES.size();
                    for (int i = 0; i < GeneratedSpeechActivity.SLEEP_TIMER_MINUTES.size(); i++) {
                        // The first preset longer than the time left is chosen; if none is, next
                        // stays at the list size and the timer turns off. With presets 15, 30 and
                        // 60, right after 15 is set about 15 minutes remain, so 30 comes next.
                        if (GeneratedSpeechActivity.SLEEP_TIMER_MINUTES.get(i) > left) {
                            next = i;
                            break;
                        }
                    }
                }
                GeneratedSpeechPlaybackService.sleepAtMs = next < GeneratedSpeechActivity.SLEEP_TIMER_MINUTES.size()
                        ? now + GeneratedSpeechActivity.SLEEP_TIMER_MINUTES.get(next) * 60_000L
                        : 0L;
                // Removing before posting leaves a single queued run of hideControlsRunnable.
                a.mainHandler.removeCallbacks(a.hideControlsRunnable);
                a.mainHandler.post(a.hideControlsRunnable);
            }
            case 2 -> a.adjustTextSize(-1.0F);
            case 3 -> a.adjustTextSize(1.0F);
            case 4 -> {
                ParagraphAdapter adapter = a.paragraphAdapter;
                adapter.highlightEnabled = !adapter.highlightEnabled;
                a.getPrefs().edit().putBoolean("highlight", adapter.highlightEnabled).apply();
                // The whole list is rebound so every paragraph picks up the new flag, which was
                // saved under "highlight" first.
                adapter.notifyDataSetChanged();
                a.updateHighlightToggle();
            }
            case 5 -> a.confirmCancel();
            case 6, 7 -> a.finish();
            case 8 -> {
                if (p == null) {
                    return;
                }
                if (p.isPlaying()) {
                    p.pause();
                } else {
                    // A finished player starts again from zero instead of staying at its end.
                    if (p.getPlaybackState() == Player.STATE_ENDED) {
                        a.seekTo(0L);
                    }
                    p.play();
                }
            }
            case 9 -> {
                if (p != null) {
                    a.seekTo(a.computePosition(p) - SKIP_MS);
                }
            }
            case 10 -> {
                if (p != null) {
                    long total = a.totalDuration();
                    long target = a.computePosition(p) + SKIP_MS;
                    // The forward skip is capped at the total when it is known, above zero: at 55
                    // s of 60 s it lands on 60 s, not 65 s.
                    a.seekTo(total > 0L ? Math.min(target, total) : target);
                }
            }
            case 11 -> {
                if (p != null) {
                    a.seekTo(SpeechPlayerLogic.INSTANCE.previousTarget(a.timelineSegments, a.computePosition(p)));
                }
            }
            case 12 -> {
                if (p != null) {
                    Long target = SpeechPlayerLogic.INSTANCE.nextTarget(a.timelineSegments, a.computePosition(p));
                    // nextTarget may return null, and then the click does nothing.
                    if (target != null) {
                        a.seekTo(target);
                    }
                }
            }
            case 13 -> {
                // After the last speed option the index wraps back to the first.
                a.speedIndex = (a.speedIndex + 1) % GeneratedSpeechActivity.SPEED_OPTIONS.length;
                if (p != null) {
                    p.setPlaybackSpeed(GeneratedSpeechActivity.SPEED_OPTIONS[a.speedIndex]);
                }
                a.updateSpeedLabel();
            }
            default -> {
            }
        }
    }
}
