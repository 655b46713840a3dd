package unnamed;

/** One item of a read-aloud session: its text and the voice settings to speak it with. */
public final class Utterance {
    public final String text;
    public final String language;
    public final String voiceName;
    public final float pitch;
    public final float speechRate;

    public Utterance(String text, String language, String voiceName, float pitch, float speechRate) {
        this.text = text;
        this.language = language;
        this.voiceName = voiceName;
        this.pitch = pitch;
        this.speechRate = speechRate;
    }
}
