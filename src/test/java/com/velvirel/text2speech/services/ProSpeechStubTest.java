/*
 * Runs a Pro speech generation end to end against a local speech server process started once for
 * the class. startServer picks a free port and waits until the process accepts connections,
 * pointAtServer writes that address into the pro_tts preferences and resets the static generation
 * phase, and generate starts PremiumTtsService with a JSON request and then polls the static
 * ProTtsGeneration state until generation ends. Tests read the final phase, failure message, audio
 * path and coin balance from that static state and from preferences.
 */
package com.velvirel.text2speech.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.GeminiTtsOptions;
import com.velvirel.text2speech.models.ProTtsRequest;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BalanceStore;
import unnamed.GenerationPhase;
import unnamed.ProTtsGeneration;

/**
 * Pro speech through PremiumTtsService, as the Pro screens start it, against the stand-in speech
 * server (stubs/pro_tts_server.py, espeak-ng) run here on a free localhost port.
 */
@RunWith(RobolectricTestRunner.class)
public class ProSpeechStubTest {
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket closes at once so the server
        // process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "stubs/pro_tts_server.py", "--port", String.valueOf(port))
                .redirectErrorStream(true).start();
        // Up to 100 connection attempts 100 ms apart, about 10 s, before giving up.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in speech server did not start");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    private Application app;

    @Before
    public void pointAtServer() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pro_tts", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + port).commit();
        // The phase is static and outlives each test, so it is reset to keep an earlier test's
        // phase from carrying over.
        ProTtsGeneration.state = GenerationPhase.CANCELLED;
    }

    /** Intents in {@code first} reach the same service instance before the request does. */
    private GenerationPhase generate(String text, Intent... first) throws Exception {
        ProTtsRequest request = new ProTtsRequest(text, new GeminiTtsOptions());
        Intent intent = new Intent(app, PremiumTtsService.class).putExtra("request", request.toJson());
        // The service is created once so every Intent reaches the same instance; each earlier
        // Intent is started with id 1 and the request with the id after them.
        ServiceController<PremiumTtsService> service = Robolectric.buildService(PremiumTtsService.class, intent).create();
        for (Intent earlier : first) {
            service.withIntent(earlier).startCommand(0, 1);
        }
        // The phase is set to PREPARING before the request command, so polling begins from that
        // phase rather than the CANCELLED set in pointAtServer.
        ProTtsGeneration.transitionTo(app, GenerationPhase.PREPARING, null);
        service.withIntent(intent).startCommand(0, 1 + first.length);
        // Up to 600 rounds of 100 ms, about 60 s, idling the main looper each time so results
        // posted to it are applied.
        for (int i = 0; i < 600 && ProTtsGeneration.isProGenerating(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ProTtsGeneration.state;
    }

    @Test
    public void withoutCoinsTheGenerationFailsAsNoCoins() throws Exception {
        // A cancel that arrives while the service is idle must not turn the next failure into a cancel.
        Intent cancelWhileIdle = new Intent(app, PremiumTtsService.class).setAction("com.velvirel.text2speech.CANCEL_PRO_TTS");
        assertEquals(GenerationPhase.FAILED, generate("Hello from the Pro voice.", cancelWhileIdle));
        // The failure message is the credits string resource, not a cancel or a generic error.
        assertEquals(app.getString(R.string.pro_tts_failed_credits), ProTtsGeneration.failure.message);
    }

    @Test
    public void withCoinsTheServerSpeaksTheTextIntoAWavFile() throws Exception {
        // Three coins in the wallet before generating.
        new BalanceStore(app).save(3);
        assertEquals(GenerationPhase.DONE, generate("Hello from the Pro voice. This is a test."));
        String path = ProTtsGeneration.partProgress.audioPath;
        assertNotNull(path);
        byte[] wav = Files.readAllBytes(new File(path).toPath());
        // The file starts with the RIFF tag and holds more than the 44-byte header plus 8000 bytes
        // of audio.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertTrue("speech audio expected", wav.length > 44 + 8000);
        // 41 characters cost one coin.
        assertEquals(2, app.getSharedPreferences("coin_wallet", Context.MODE_PRIVATE).getInt("amount", -1));
    }
}
