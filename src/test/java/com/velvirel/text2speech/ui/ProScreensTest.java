/*
 * Opens the coin store and two Pro speech screens, setting up the state each one reads: the coin
 * pack list, the static ProTtsGeneration fields, or a stored speech made of a WAV file and a JSON
 * record in the speech directory. The stored-speech test also builds the media playback service
 * itself and registers its binder for the bind Intent, then polls until the screen has loaded the
 * record and connected its player.
 */
package com.velvirel.text2speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.services.GeneratedSpeechPlaybackService;
import com.velvirel.text2speech.tasks.functionalTasks.GeneratedSpeech;
import com.velvirel.text2speech.ui.audioGeneration.AudioGenerationActivity;
import com.velvirel.text2speech.ui.generatedSpeech.GeneratedSpeechActivity;
import com.velvirel.text2speech.ui.premiumApp.CoinPacksActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GeminiTtsClient;
import unnamed.GeneratedSpeechIntents;
import unnamed.GenerationError;
import unnamed.GenerationPhase;
import unnamed.ProTtsGeneration;

/** The coin store and the Pro speech screens, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProScreensTest {

    @Test
    public void coinStoreListsEveryPackAndAnEmptyWallet() {
        CoinPacksActivity activity = Robolectric.buildActivity(CoinPacksActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.coinPacksList);
        // The list holds eight rows, the row at index 1 is the 50-coin pack, and a fresh wallet
        // shows a balance of 0.
        assertEquals(8, list.getChildCount());
        TextView title = list.getChildAt(1).findViewById(R.id.coinPackTitle);
        assertEquals("50 coins", title.getText().toString());
        TextView description = activity.findViewById(R.id.coinPacksDescription);
        assertTrue(description.getText().toString().startsWith("50 coins for $2.99"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.coinPacksBalance)).getText().toString());
    }

    @Test
    public void failedGenerationShowsTheErrorCard() {
        // The static fields are set before the screen is built, so it opens in the failed state;
        // with the stage at GENERATING, step two shows "!" and the error card carries the message.
        ProTtsGeneration.failure = new GenerationError("Not enough coins.", "no_coins");
        ProTtsGeneration.generationStage = GenerationPhase.GENERATING;
        ProTtsGeneration.state = GenerationPhase.FAILED;
        AudioGenerationActivity activity = Robolectric.buildActivity(AudioGenerationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorCard).getVisibility());
        assertEquals("Not enough coins.", ((TextView) activity.findViewById(R.id.errorMessage)).getText().toString());
        assertEquals("!", ((TextView) activity.findViewById(R.id.stepTwoIcon)).getText().toString());
    }

    @Test
    public void storedSpeechOpensWithItsParagraphs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), ProTtsGeneration.SPEECH_DIR);
        dir.mkdirs();
        File audio = new File(dir, "s1.wav");
        // The audio is 44100 bytes of silence wrapped as WAV at a 22050 rate.
        Files.write(audio.toPath(), GeminiTtsClient.Companion.wav(new byte[44100], 22050));
        String text = "First paragraph.\n\nSecond paragraph.";
        // The record names its audio file relative to the speech directory, and its full text
        // splits at the blank line into the two paragraphs the list shows.
        GeneratedSpeech speech = new GeneratedSpeech("s1", "First paragraph.", text, 0L, 1000L, "Kore",
                "s1.wav", null, null, 0, null, false);
        // The JSON record sits beside the audio under the same base name.
        Files.write(new File(dir, "s1.json").toPath(), new Gson().toJson(speech).getBytes("UTF-8"));

        // The player screen binds GeneratedSpeechPlaybackService; here the bind reaches a service built by the test.
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE)
                .setClassName(app, GeneratedSpeechPlaybackService.class.getName());
        GeneratedSpeechPlaybackService service = Robolectric.buildService(GeneratedSpeechPlaybackService.class, bind).create().get();
        // Registers the service's binder for the bind Intent, so the screen's bind connects to
        // this instance.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, GeneratedSpeechPlaybackService.class), service.onBind(bind));

        // The screen is opened from the audio path alone.
        Intent intent = GeneratedSpeechIntents.createIntent(app, audio.getAbsolutePath(), null, null, null);
        GeneratedSpeechActivity activity = Robolectric.buildActivity(GeneratedSpeechActivity.class, intent).setup().get();
        // The record loads in the background, so the test polls up to 50 times 50 ms apart until
        // the screen holds it.
        for (int i = 0; i < 50 && activity.speech == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("First paragraph.", ((TextView) activity.findViewById(R.id.speechTitle)).getText().toString());
        RecyclerView paragraphs = activity.findViewById(R.id.paragraphsList);
        assertEquals(2, paragraphs.getAdapter().getItemCount());
        // The player connects to the service after binding, so it is polled the same way.
        for (int i = 0; i < 50 && activity.player == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the player connects to the playback service", activity.player != null);
        // One media item is queued for the single audio file.
        assertEquals(1, activity.player.getMediaItemCount());
    }
}
