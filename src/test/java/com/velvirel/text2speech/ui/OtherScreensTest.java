/*
 * Opens the scan, mail, e-book catalog and uninstall-feedback screens with the Intents and extras
 * the app builds, and checks what they show once background work settles. waitFor idles the main
 * looper and polls a condition for about five seconds, and dialogMessage reads the latest dialog's
 * message, so tests can wait for results posted from other threads. The e-book tests write the
 * catalog server address into the ebook_catalog preferences before building the activity, pointing
 * it at a local catalog server or at a closed port.
 */
package com.velvirel.text2speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.ebook.EbookCatalogActivity;
import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;
import com.velvirel.text2speech.ui.uninstall.UninstallFeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import ebook.EbookCatalogServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Ebook;

/** The scan, e-mail, e-book and uninstall-feedback screens, opened by the Intents the app builds. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles once before the first check, then polls up to 100 times 50 ms apart, idling after each
     * sleep; if the condition still fails, the assertion fails with the given description.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog the result is an empty string, so the comparisons in waitFor stay false
        // instead of throwing.
        return dialog == null ? "" : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void scannedImageWithoutTextLetsTheUserTypeTextAndReadsItAloud() throws Exception {
        File image = new File(app.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 64 by 64 bitmap, so the scan finds no text.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ScanTextActivity.class).putExtra("scan_text_image_uri", Uri.fromFile(image));
        ScanTextActivity scan = Robolectric.buildActivity(ScanTextActivity.class, intent).setup().get();
        // The engine's init listener is called by hand so the play button can speak.
        shadowOf(scan.tts.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String noText = app.getString(R.string.scan_text_no_text);
        waitFor("no text found is reported", () -> noText.equals(dialogMessage()));

        EditText field = scan.findViewById(R.id.scanTextField);
        // Once no text is reported, the text field is visible for typing.
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("First sentence. Second sentence.");
        scan.findViewById(R.id.playFab).performClick();
        // The typed text is spoken whole, both sentences in one utterance.
        assertEquals("First sentence. Second sentence.", shadowOf(scan.tts.textToSpeech).getLastSpokenText());
    }

    @Test
    public void mailScreenSignedOutOffersASignInThatIsUnavailable() {
        ReadEmailActivity mail = Robolectric.buildActivity(ReadEmailActivity.class,
                new Intent(app, ReadEmailActivity.class)).setup().get();
        // Signed out, the sign-in group is shown and the message list hidden.
        assertEquals(View.VISIBLE, mail.findViewById(R.id.emailSignInGroup).getVisibility());
        assertEquals(View.GONE, mail.findViewById(R.id.emailListGroup).getVisibility());
        mail.findViewById(R.id.emailSignInButton).performClick();
        TextView error = mail.findViewById(R.id.emailSignInError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.email_sign_in_unavailable), error.getText().toString());
        // The failed sign-in leaves signed_in false in the auth preferences.
        assertFalse(mail.auth.preferences.getBoolean("signed_in", false));
    }

    @Test
    public void mailOpenedForReadingWhileSignedOutReportsTheLoadFailure() throws Exception {
        // The Intent the mail list builds for a tapped message (AdapterClickHandler).
        Intent intent = new Intent(app, ScanTextActivity.class).putExtra("email_id", "m1")
                .putExtra("email_subject", "Hello").putExtra("email_sender", "ann@example.com").putExtra("email_date", 1L);
        // The same scan screen opens in mail mode from the email extras and shows the subject from
        // the Intent before any load finishes.
        ScanTextActivity scan = Robolectric.buildActivity(ScanTextActivity.class, intent).setup().get();
        assertEquals("Hello", ((TextView) scan.findViewById(R.id.scanEmailSubject)).getText().toString());
        String failed = app.getString(R.string.email_load_failed);
        waitFor("load failure is reported", () -> failed.equals(dialogMessage()));
        // After the failed load the source text stays empty.
        assertEquals("", scan.getSourceText());
    }

    @Test
    public void ebookCatalogListsTheServersBooksAndFiltersByTopic() throws Exception {
        // Port 0 lets the catalog server take a free port; url() gives its address for the
        // preference below.
        EbookCatalogServer server = new EbookCatalogServer(0);
        server.start();
        try {
            app.getSharedPreferences("ebook_catalog", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
            EbookCatalogActivity catalog = Robolectric.buildActivity(EbookCatalogActivity.class,
                    new Intent(app, EbookCatalogActivity.class)).setup().get();
            // Polls the view model until the server's list of 12 books has arrived.
            waitFor("books listed", () -> catalog.getViewModel().getState().getValue().getBooks().size() == 12);
            assertEquals("Pride and Prejudice", catalog.getViewModel().getState().getValue().getBooks().get(0).getTitle());
            assertEquals(View.VISIBLE, catalog.findViewById(R.id.ebookGrid).getVisibility());

            // Topic chips are found by their tag, here "horror", and clicking one reloads the list
            // for that topic.
            catalog.findViewById(R.id.ebookTopics).findViewWithTag("horror").performClick();
            waitFor("horror books listed", () -> catalog.getViewModel().getState().getValue().getBooks().size() == 2);
            Ebook first = catalog.getViewModel().getState().getValue().getBooks().get(0);
            assertEquals("Dracula", first.getTitle());
        } finally {
            server.stop();
        }
    }

    @Test
    public void ebookCatalogOutOfReachShowsTheErrorWithRetry() throws Exception {
        // Port 1 on localhost is used as an address where no catalog answers, so loading fails.
        app.getSharedPreferences("ebook_catalog", Context.MODE_PRIVATE).edit().putString("server_url", "http://127.0.0.1:1").commit();
        EbookCatalogActivity catalog = Robolectric.buildActivity(EbookCatalogActivity.class,
                new Intent(app, EbookCatalogActivity.class)).setup().get();
        waitFor("error shown", () -> catalog.findViewById(R.id.ebookState).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.ebook_error_title),
                ((TextView) catalog.findViewById(R.id.ebookStateTitle)).getText().toString());
        // The error state offers a visible retry button.
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.ebookStateRetry).getVisibility());
    }

    @Test
    public void uninstallFeedbackOpensTheAppsSystemSettings() {
        UninstallFeedbackActivity feedback = Robolectric.buildActivity(UninstallFeedbackActivity.class,
                new Intent(app, UninstallFeedbackActivity.class)).setup().get();
        feedback.findViewById(R.id.reasonBugs).performClick();
        ((EditText) feedback.findViewById(R.id.commentEditText)).setText("Crashes on start");
        // Reason and comment are filled before the uninstall button, which starts the system
        // app-details screen for this package and finishes the feedback screen.
        feedback.findViewById(R.id.uninstallButton).performClick();
        Intent settings = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(feedback.isFinishing());
    }
}
