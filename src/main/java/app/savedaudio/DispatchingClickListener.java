/*
 * Routes clicks from several views through one listener class. Each instance pairs a fixed integer
 * code with the object it acts on. onClick casts that object and then requests audio permission,
 * finishes an activity, dismisses a dialog or sheet, or confirms a language choice. Nothing is
 * kept between clicks, so one instance can fire any number of times.
 */
package app.savedaudio;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.network.AudioBookDialogs;
import app.sheets.LanguageOptionSheet;
import app.sheets.LanguageSelectionListener;
import app.sheets.WebsiteAudioConfigSheet;

import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.ui.activities.OSAttribution;
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity;
import com.velvirel.text2speech.ui.privacyPolicy.PrivacyPolicyActivity;

/**
 * Consolidated click listener for multiple views.
 */
public final class DispatchingClickListener implements View.OnClickListener {
  /**
   * type selects the action in onClick and fixes the class target must have. A mismatch throws
   * ClassCastException on click. Unlisted values do nothing.
   */
  public final int type;
  /**
   * Object the action runs on. It is held only as Object and cast again on every click.
   */
  public final Object target;

  public DispatchingClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    switch (type) {
            case 0:
              ((SavedAudioFragment)this.target).requestAudioPermission();
              break;
            // Codes 8, 13 and 14 all just finish their activity and differ only in the class they
            // cast to.
            case 8: {
              PrivacyPolicyActivity privacyPolicyActivity = (PrivacyPolicyActivity) this.target;
              privacyPolicyActivity.finish();
              break;
            }
            // Code 10 goes through AudioBookDialogs.dismissAll, while code 11 dismisses a single
            // Dialog directly.
            case 10:
              ((AudioBookDialogs) this.target).dismissAll();
              break;
            case 11:
              ((Dialog) this.target).dismiss();
              break;
            case 13: {
              OSAttribution oSAttribution = (OSAttribution) this.target;
                    oSAttribution.finish();
              break;
            }
            case 14: {
              AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this.target;
                    audioPlayerActivity.finish();
              break;
            }
            case 15: {
              LanguageOptionSheet sheet = (LanguageOptionSheet) this.target;
                    LanguageModel languageModel = sheet.languageModel;
                    // A sheet with no model, or a model with no selected voice, stays open and
                    // shows a toast. Otherwise the listener, when set, receives the model before
                    // the sheet is dismissed, so a missing listener still closes the sheet.
                    if (languageModel != null && languageModel.getSelectedVoice() != null) {
                        LanguageSelectionListener listener = sheet.listener;
                        if (listener != null) {
                            listener.onLanguageSelected(sheet.languageModel);
                        }
                        sheet.dismissSheet();
                    } else {
                        Toast.makeText(sheet.requireContext(), "Please choose a voice!", Toast.LENGTH_SHORT).show();
                    }
              break;
            }
            case 16:
              ((WebsiteAudioConfigSheet) this.target).dismissSheet();
              break;
            default:
              break;
        }
  }
}
