/*
 * Turns a no-argument callback from the scan screen into one of three actions, picked by the kind
 * fixed at construction. Every branch returns Unit.INSTANCE, so the object can stand where Kotlin
 * expects a () -> Unit.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.premiumApp.CoinPacksActivity;
import com.velvirel.text2speech.ui.scanText.ScanTextActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callbacks of ScanTextActivity without arguments: kind 1 the speech engine is ready, kind 3 the
 * engine failed, kind 6 the options panel's "get coins" link.
 */
public final class ScanTextFunction implements Function0<Unit> {
    private final ScanTextActivity activity;
    private final int kind;

    public ScanTextFunction(ScanTextActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 1:
                activity.applyTtsSettings();
                activity.updateLanguageLabels();
                activity.updatePlayControls();
                break;
            case 3:
                activity.stopPlayback();
                Toast.makeText(activity, R.string.scan_text_speech_failed, Toast.LENGTH_SHORT).show();
                activity.updatePlayControls();
                break;
            // Any kind other than 1 and 3 lands here, so an unexpected kind opens the coin pack
            // screen.
            default:
                activity.startActivity(new Intent(activity, CoinPacksActivity.class));
                break;
        }
        return Unit.INSTANCE;
    }
}
