/*
 * Finds a saved-audio row's views by id and keeps them as final fields. inflate builds the row
 * detached and then attaches it by hand only when asked; bind checks each child in order. The
 * first id that is missing is named in a NullPointerException. The audio_icon view must exist, but
 * it is not kept as a field.
 */
package bindings;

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

/**
 * View binding of R.layout.saved_audio_single_row, in the form the build tools generate.
 */
public final class SavedAudioRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioCreationTime;

  @NonNull
  public final TextView audioSize;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final View divider;

  /**
   * Takes views that were already found; bind is the usual way in.
   */
  public SavedAudioRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioCreationTime, @NonNull TextView audioSize,
      @NonNull TextView audioTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.audioCreationTime = audioCreationTime;
    this.audioSize = audioSize;
    this.audioTitle = audioTitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedAudioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the row itself the returned view, not the parent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.saved_audio_single_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedAudioRowBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block at the first missing view, and id still holds that view's id for
    // the message below.
    missingId: {
      id = R.id.audio_creation_time;
      TextView audioCreationTime = ViewBindings.findChildViewById(rootView, id);
      if (audioCreationTime == null) {
        break missingId;
      }

      // This view is required even though it is not stored, so a layout without audio_icon fails
      // to bind.
      id = R.id.audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.audio_size;
      TextView audioSize = ViewBindings.findChildViewById(rootView, id);
      if (audioSize == null) {
        break missingId;
      }

      id = R.id.audio_title;
      TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException.
      return new SavedAudioRowBinding((ConstraintLayout) rootView, audioCreationTime, audioSize,
          audioTitle, divider);
    }
    // getResourceName gives the id's package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
