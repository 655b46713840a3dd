package unnamed;

import android.content.Intent;

import java.util.List;

/** A read-aloud session handed to TtsPlaybackService (through pendingSessions) before PLAY_TEXT starts it. */
public final class PendingSession {
    public final List<Utterance> utterances;
    /** The Activity that the notification opens, with the extras of launchIntent. */
    public final Class<?> activityClass;
    public final Intent launchIntent;
    public final boolean requiresPremium;

    public PendingSession(List<Utterance> utterances, Class<?> activityClass, Intent launchIntent, boolean requiresPremium) {
        this.utterances = utterances;
        this.activityClass = activityClass;
        this.launchIntent = launchIntent;
        this.requiresPremium = requiresPremium;
    }
}
