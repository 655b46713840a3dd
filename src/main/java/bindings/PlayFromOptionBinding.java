package bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the included banner-ad layout of the audio book screen: a ConstraintLayout whose
 * content the banner is loaded into.
 */
public final class PlayFromOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  private PlayFromOptionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.content = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayFromOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PlayFromOptionBinding((ConstraintLayout) rootView);
  }
}
