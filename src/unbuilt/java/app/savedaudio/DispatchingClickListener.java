/*
 * Routes every click to one of many actions chosen by the constant type, each working on the
 * target object passed at construction. The player cases flip a controls disabled flag, reset
 * track selection for track types 1 or 3, open a settings panel by row, or run overflow
 * animations. Other cases show an interstitial, dismiss dialogs held by row bindings or progress
 * holders, toggle a switch, or drive text-field end icons (clear text, dropdown reset, password
 * masking). Any other type opens the delete dialog of the saved audio book list. The listener
 * keeps no state beyond its two final fields, so one instance can serve many views.
 */
package app.savedaudio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AdsHelper;
import app.ads.InterstitialPresenter;
import app.network.AudioBookDialogs;
import app.network.AudioBookRowBinding;
import app.dialogs.AppAlertDialog;
import app.progress.ProgressDialogHolder;
import app.sheets.LanguageOptionSheet;
import app.sheets.LanguageSelectionListener;
import app.sheets.WebsiteAudioConfigSheet;
import app.textfield.ClearTextIconDelegate;
import app.textfield.DropdownIconDelegate;
import app.textfield.PasswordToggleIconDelegate;

import audiobook.SavedAudioBookListFragment;

import com.google.android.gms.internal.ads.b50;
import com.google.android.material.datepicker.l_2;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.ui.activities.OSAttribution;
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity;
import com.velvirel.text2speech.ui.privacyPolicy.PrivacyPolicyActivity;

import media.base.PlayerBase;
import media.common.PlayerApi;
import media.common.TrackParameters;
import media.exo.ExoPlayerCore;
import media.selection.SelectorParameters;
import media.selection.SelectorParametersBuilder;
import media.ui.ControlsLayoutManager;
import media.ui.PlayerControls;
import media.ui.SettingViewHolder;
import media.ui.TrackOptionsAdapter;

import ui.recycler.RecyclerAdapter;

/**
 * Consolidated click listener for multiple views.
 */
public final class DispatchingClickListener implements View.OnClickListener {
  /**
   * type selects the action in onClick and fixes the class target must have. A mismatch throws
   * ClassCastException on click. Unlisted values fall to default, which expects a
   * SavedAudioBookListFragment.
   */
  public final int type;
  /**
   * Held by reference and read only inside onClick, so each case sees the target's fields as they
   * are at click time, for example whichever dialog is stored when the user taps.
   */
  public final Object target;

  /**
   * Neither argument is checked here. Every case dereferences target, so a null target fails with
   * NullPointerException only when a view is clicked.
   */
  public DispatchingClickListener(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    // Only case 5 reads the clicked view, through its id. Every other case acts on target alone,
    // so the same instance can be attached to any view.
    switch (type) {
            case 1: {
              // The field is read on each click rather than cached, so a stored true leads to
              // setDisabled(false) and the next click to setDisabled(true).
              PlayerControls controls = (PlayerControls) this.target;
                    boolean
                            isDisabled1 =
                                    !controls.isDisabled;
                    // Flips the current disabled state.
                    controls.setDisabled(isDisabled1);
              break;
            }
            case 2: {
              // Case 2 receives the adapter, not the controls, and reaches them through its sheet
              // field, which must be set before the first click.
              PlayerControls controls = ((TrackOptionsAdapter) this.target).sheet;
				PlayerApi player = controls.player;
				// Does nothing when there is no player or command 29 is unavailable. Case 4 uses
				// the same guard.
				if (player != null && ((PlayerBase) player).isCommandAvailable(29)) {
					// The current parameters are cast to SelectorParameters to seed the builder.
					// Any other TrackParameters type would throw ClassCastException here.
					TrackParameters currentParameters = ((ExoPlayerCore) controls.player).getTrackParameters();
					PlayerApi targetPlayer = controls.player;
					SelectorParameters selectorParameters = (SelectorParameters) currentParameters;
					SelectorParametersBuilder builder = new SelectorParametersBuilder(selectorParameters);
					// Clears the type 1 overrides and re-enables that type. Settings row 1 then
					// shows the automatic-selection label.
					builder.clearOverridesOfType(1);
					builder.setTrackTypeDisabled(1, false);
					TrackParameters newParameters = builder.build();
					((ExoPlayerCore) targetPlayer).setTrackParameters(newParameters);
					String autoText = controls.getResources().getString(R.string.exo_track_selection_auto);
					((String[]) controls.settingsAdapter.subTexts)[1] = autoText;
					// Dismissal sits inside the guard, so when the player is missing or the
					// command is unavailable the dialog stays open.
					controls.dialog.dismiss();
				}
              break;
            }
            case 3: {
              SettingViewHolder holder = (SettingViewHolder) this.target;
                    PlayerControls controls = holder.dialog;
                    // The -1 default means a missing holder adapter, RecyclerView or attached
                    // adapter all send the click to the dismiss branch below.
                    int itemPosition = -1;
                    if (holder.adapter != null) {
                        RecyclerView recyclerView = holder.recyclerView;
                        if (recyclerView != null) {
                            RecyclerAdapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                // -1 means the holder has no position. The position counts only
                                // when the holder's adapter is the one attached to the
                                // RecyclerView.
                                int position = holder.recyclerView.H(holder);
                                if (position != -1 && holder.adapter == adapter) {
                                    itemPosition = position;
                                }
                            }
                        }
                    }
                    // Read once and passed to whichever panel opens, so both panels anchor to the
                    // same view.
                    View anchorView = controls.anchorView;
                    // Row 0 opens the primary panel and row 1 the secondary panel. Any other row,
                    // or an unresolved position, only dismisses the dialog.
                    if (itemPosition == 0) {
                        controls.showPanel(controls.primaryPanel, anchorView);
                    } else if (itemPosition == 1) {
                        controls.showPanel(controls.secondaryPanel, anchorView);
                    } else {
                        controls.dialog.dismiss();
                    }
                    break;
            }
            case 4: {
              PlayerControls controls = ((TrackOptionsAdapter) this.target).sheet;
				PlayerApi player2 = controls.player;
				if (player2 != null && ((PlayerBase) player2).isCommandAvailable(29)) {
					// Follows the same read, build and apply sequence as case 2. Unlike case 2, it
					// makes no setTrackTypeDisabled call and does not rewrite any settings subtext
					// before dismissing.
					TrackParameters currentParameters = ((ExoPlayerCore) controls.player).getTrackParameters();
					PlayerApi targetPlayer = controls.player;
					SelectorParameters selectorParameters = (SelectorParameters) currentParameters;
					SelectorParametersBuilder builder = new SelectorParametersBuilder(selectorParameters);
					// Resets only the type 3 overrides, preferred languages and role flags,
					// leaving other track types as they are.
					builder.clearOverridesOfType(3);
					builder.resetPreferredTextLanguages();
					builder.resetPreferredTextRoleFlags();
					builder.ignoreNonForcedTextFlags();
					TrackParameters newParameters = builder.build();
					((ExoPlayerCore) targetPlayer).setTrackParameters(newParameters);
					controls.dialog.dismiss();
				}
              break;
            }
            case 5: {
              ControlsLayoutManager layoutManager = (ControlsLayoutManager) this.target;
                    // The timeout is reset on every click, including views other than the two
                    // overflow buttons.
                    layoutManager.resetTimeout();
                    // Every branch ends in break. Without them control would fall into case 6,
                    // which always throws.
                    int id = v.getId();
                    if (id == R.id.exo_overflow_show) {
                        layoutManager.showAnimation.start();
                        break;
                    } else if (id == R.id.exo_overflow_hide) {
                        layoutManager.hideAnimation.start();
                        break;
                    } else {
                        break;
                    }
            }
            case 6:
                ((l_2) this.target).b0();
              throw null;
            case 7: {
              // A null interstitial field makes the click do nothing. The field is cast to
              // InterstitialPresenter before the null check, which a null value passes.
              InterstitialPresenter interstitial = (InterstitialPresenter) ((AdsHelper) this.target).interstitial;
                    if (interstitial != null) {
                        interstitial.show();
                        break;
                    } else {
                        break;
                    }
            }
            case 9: {
              Dialog dialog = (AppAlertDialog) ((AudioBookRowBinding) this.target).dialog;
                    // dismiss runs only when the dialog exists and is showing, so repeated taps on
                    // an already closed dialog do nothing. The field is read a second time into
                    // dialog before dismissing.
                    if (dialog != null && dialog.isShowing() && (dialog = (AppAlertDialog) ((AudioBookRowBinding) this.target).dialog) != null) {
                        dialog.dismiss();
                    }
                    break;
            }
            case 12:
              ((SwitchCompat) ((b50) this.target).m).toggle();
              break;
            case 17: {
              // Same guard as case 9, applied to the dialog of a progress holder instead of a row
              // binding.
              Dialog dialog2 = (AppAlertDialog) ((ProgressDialogHolder) this.target).dialog;
                    if (dialog2 != null && dialog2.isShowing() && (dialog2 = (AppAlertDialog) ((ProgressDialogHolder) this.target).dialog) != null) {
                        dialog2.dismiss();
                    }
                    break;
            }
            case 18: {
              // Uses the alertDialog field of the same binding type as case 9, so one binding can
              // back two listeners, one per dialog.
              Dialog dialogNormal = (AlertDialog) ((AudioBookRowBinding) this.target).alertDialog;
                    if (dialogNormal != null && dialogNormal.isShowing() && (dialogNormal = (AlertDialog) ((AudioBookRowBinding) this.target).alertDialog) != null) {
                        dialogNormal.dismiss();
                    }
                    break;
            }
            case 19: {
              ClearTextIconDelegate clearTextDelegate = (ClearTextIconDelegate) this.target;
                    EditText editText = clearTextDelegate.editText;
                    // Does nothing without an edit text. A null Editable skips clearing, but
                    // notifyChanged still runs.
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                            text.clear();
                        }
                        // Runs after the clear so the delegate sees the emptied text, and runs
                        // even when there was no Editable to clear.
                        clearTextDelegate.notifyChanged();
                        break;
                    } else {
                        break;
                    }
            }
            case 20:
              ((DropdownIconDelegate) this.target).reset();
              break;
            case 21: {
              PasswordToggleIconDelegate passwordToggle = (PasswordToggleIconDelegate) this.target;
                    TextView textView = passwordToggle.passwordField;
                    if (textView != null) {
                        // The caret is read before the transformation method is swapped and
                        // restored afterwards. A negative value skips the restore.
                        int selectionEnd = textView.getSelectionEnd();
                        // The field is read again rather than reusing textView. Its instanceof
                        // test decides the direction of the toggle.
                        TextView textView2 = passwordToggle.passwordField;
                        // Masked text becomes plain. Any other state, including no method, becomes
                        // masked.
                        if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                            passwordToggle.passwordField.setTransformationMethod(null);
                        } else {
                            passwordToggle.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0) {
                            passwordToggle.passwordField.setSelection(selectionEnd);
                        }
                        // Called last, after both the transformation method and the caret are
                        // settled, so the delegate refreshes against the new masking state.
                        passwordToggle.refresh();
                        break;
                    } else {
                        break;
                    }
            }
            default:
                ((SavedAudioBookListFragment) this.target).showDeleteDialog();
              break;
        }
  }
}
