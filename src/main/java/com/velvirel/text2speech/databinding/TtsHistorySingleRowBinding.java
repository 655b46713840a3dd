/*
 * Binds one history row: a ConstraintLayout root with deleteHistoryButton and ttsText. inflate
 * takes a parent so the row gets layout params from it. bind then finds the two children and
 * throws a NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velvirel.text2speech.R;

public final class TtsHistorySingleRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteHistoryButton;

  @NonNull
  public final TextView ttsText;

  private TtsHistorySingleRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteHistoryButton, @NonNull TextView ttsText) {
    this.rootView = rootView;
    this.deleteHistoryButton = deleteHistoryButton;
    this.ttsText = ttsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsHistorySingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the row itself; attaching afterwards with addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tts_history_single_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsHistorySingleRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that failed, for example
    // ttsText when only deleteHistoryButton was found.
    missingId: {
      id = R.id.deleteHistoryButton;
      ImageView deleteHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteHistoryButton == null) {
        break missingId;
      }

      id = R.id.ttsText;
      TextView ttsText = ViewBindings.findChildViewById(rootView, id);
      if (ttsText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TtsHistorySingleRowBinding((ConstraintLayout) rootView, deleteHistoryButton,
          ttsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
