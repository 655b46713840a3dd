package base;

import android.view.View;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity;

/**
 * The TTS help screen's controls, by index: 0 engine settings, 1 how to set the default engine,
 * 2 install voice data, 3 how to update voice data, 4 write to support, 5 close.
 */
public class TTSIssueClickListener implements View.OnClickListener {
    private final ZalbeLorActivity activity;
    private final int index;

    public TTSIssueClickListener(ZalbeLorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                activity.zalbeLorHelper.openTtsSettings();
                break;
            case 1:
                activity.zalbeLorHelper.showSteps(R.string.set_default_tts_engine_steps);
                break;
            case 2:
                activity.zalbeLorHelper.installVoiceData();
                break;
            case 3:
                activity.zalbeLorHelper.showSteps(R.string.update_voice_data_steps);
                break;
            case 4:
                activity.zalbeLorHelper.contactSupport();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
