package unnamed;

/** Where TtsPlaybackService's read-aloud session stands. */
public enum PlaybackStatus {
    IDLE, STARTING, PLAYING, PAUSED, COMPLETED, ERROR
}
