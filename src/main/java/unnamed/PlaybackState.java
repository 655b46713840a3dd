package unnamed;

/** Read-aloud progress that TtsPlaybackService publishes: the status, its session, and the character positions. */
public final class PlaybackState {
    public final PlaybackStatus status;
    public final String sessionId;
    /** Characters of the current item already reached. */
    public final int elapsedChars;
    /** Start of the chunk being spoken. */
    public final int packetStartChar;
    public final int itemIndex;
    /** The Activity that the notification opens. */
    public final String activityClassName;

    public PlaybackState(PlaybackStatus status, String sessionId, int elapsedChars, int packetStartChar,
                         int itemIndex, String activityClassName) {
        this.status = status;
        this.sessionId = sessionId;
        this.elapsedChars = elapsedChars;
        this.packetStartChar = packetStartChar;
        this.itemIndex = itemIndex;
        this.activityClassName = activityClassName;
    }
}
