/*
 * Sends the user of the TTS help screen to screens outside the app: the system TTS settings, the
 * engine's voice-data installer, or a mail app with the support address and subject filled in.
 * showSteps instead shows a dialog with an OK button. Every launch goes through start, so a device
 * with no matching screen only logs the failure.
 */
package issues;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;

import com.velvirel.text2speech.R;

/** The actions of the TTS help screen: system TTS settings, voice data, the steps, support mail. */
public class TTSIssueHelper {
    private final Activity activity;

    public TTSIssueHelper(Activity activity) {
        this.activity = activity;
    }

    public void openTtsSettings() {
        // If the device's Settings has no screen for this action, startActivity throws
        // ActivityNotFoundException, start catches it, and the tap does nothing.
        start(new Intent("com.android.settings.TTS_SETTINGS"));
    }

    public void installVoiceData() {
        start(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
    }

    /**
     * stepsText is a string resource id, not the text; setMessage(int) resolves it. The OK button
     * has no listener, so it only closes the dialog.
     */
    public void showSteps(int stepsText) {
        new AlertDialog.Builder(activity).setMessage(stepsText).setPositiveButton(android.R.string.ok, null).show();
    }

    public void contactSupport() {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links. The address
        // comes from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tts_issue_mail_subject));
        start(intent);
    }

    /**
     * Catches only ActivityNotFoundException and prints its stack trace. The user sees no message.
     */
    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
