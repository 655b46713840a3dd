/*
 * Binds the audio player screen: a media3 PlayerView, title and path texts and a back icon under a
 * ConstraintLayout root. bind() finds the four views by ID in order and throws
 * NullPointerException naming the first missing one. inflate() only inflates and delegates to
 * bind().
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

/**
 * View binding of R.layout.activity_audio_player, in the form the build tools generate.
 */
public final class ActivityAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioPathText;

  @NonNull
  public final PlayerView audioPlayerView;

  @NonNull
  public final TextView audioTitleText;

  @NonNull
  public final ImageView backIcon;

  private ActivityAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioPathText, @NonNull PlayerView audioPlayerView,
      @NonNull TextView audioTitleText, @NonNull ImageView backIcon) {
    this.rootView = rootView;
    this.audioPathText = audioPathText;
    this.audioPlayerView = audioPlayerView;
    this.audioTitleText = audioTitleText;
    this.backIcon = backIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayerBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so the message names the view whose absence broke out of the
    // block.
    int id;
    missingId: {
      id = R.id.audioPathText;
      TextView audioPathText = ViewBindings.findChildViewById(rootView, id);
      if (audioPathText == null) {
        break missingId;
      }

      id = R.id.audioPlayerView;
      PlayerView audioPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerView == null) {
        break missingId;
      }

      id = R.id.audioTitleText;
      TextView audioTitleText = ViewBindings.findChildViewById(rootView, id);
      if (audioTitleText == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails if the layout root is not a
      // ConstraintLayout.
      return new ActivityAudioPlayerBinding((ConstraintLayout) rootView, audioPathText,
          audioPlayerView, audioTitleText, backIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing ID, e.g. package:id/backIcon, ends up in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
