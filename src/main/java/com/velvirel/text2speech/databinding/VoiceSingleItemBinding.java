/*
 * Binds one voice item: a FrameLayout root holding downloadingProgressView, a ProgressBar, and
 * voiceChip, a Material Chip. inflate builds the item against a parent for its layout params. bind
 * then finds both children or throws a NullPointerException naming the first absent id.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import com.velvirel.text2speech.R;

public final class VoiceSingleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar downloadingProgressView;

  @NonNull
  public final Chip voiceChip;

  private VoiceSingleItemBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar downloadingProgressView, @NonNull Chip voiceChip) {
    this.rootView = rootView;
    this.downloadingProgressView = downloadingProgressView;
    this.voiceChip = voiceChip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the item root for bind; attaching happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.voice_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceSingleItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break means a lookup failed, and id then names that view; the success
    // path returns from inside the block.
    missingId: {
      id = R.id.downloadingProgressView;
      ProgressBar downloadingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressView == null) {
        break missingId;
      }

      id = R.id.voiceChip;
      Chip voiceChip = ViewBindings.findChildViewById(rootView, id);
      if (voiceChip == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new VoiceSingleItemBinding((FrameLayout) rootView, downloadingProgressView, voiceChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
