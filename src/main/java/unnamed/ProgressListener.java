package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.velvirel.text2speech.services.TtsPlaybackService;

/**
 * Engine callbacks of TtsPlaybackService, handled on its main thread: a finished chunk moves on to
 * the next one, a failed chunk is retried, and word ranges are published as progress. Callbacks for
 * an older utterance id are ignored.
 */
public final class ProgressListener extends UtteranceProgressListener {
    private final TtsPlaybackService service;

    public ProgressListener(TtsPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        service.mainHandler.post(() -> {
            if (utteranceId.equals(service.utteranceId) && service.playbackStatus == PlaybackStatus.PLAYING) {
                service.charOffset = service.segmentEnd;
                service.speakNextChunk();
            }
        });
    }

    @Override
    public void onError(String utteranceId) {
        onError(utteranceId, TextToSpeech.ERROR);
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        service.mainHandler.post(() -> {
            if (utteranceId.equals(service.utteranceId)) {
                service.retrySpeech("utterance error " + errorCode);
            }
        });
    }

    @Override
    public void onRangeStart(String utteranceId, int start, int end, int frame) {
        service.mainHandler.post(() -> {
            if (utteranceId.equals(service.utteranceId) && service.playbackStatus == PlaybackStatus.PLAYING) {
                service.publishProgress(service.segmentStart + start, service.segmentStart);
            }
        });
    }
}
