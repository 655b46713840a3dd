/*
 * Holds typed references to the website reader layout's views, so callers need no findViewById of
 * their own. Both inflate methods build the view tree from R.layout.activity_website_reader and
 * hand its root to bind. bind finds fourteen required children by id, in a fixed order, and passes
 * them with the root to the private constructor. If any child is absent, bind stops at the first
 * missing one and throws a NullPointerException that names it, so no binding with a null field is
 * ever built. The root must be a CoordinatorLayout, because bind casts it.
 */
package com.velvirel.text2speech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.velvirel.text2speech.R;

/**
 * View binding of activity_website_reader.xml, written in the form the view-binding generator
 * gives.
 */
public final class ActivityWebsiteReaderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; each public field below is one of its
   * descendants.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * throws rather than build a binding with a missing view.
   */
  @NonNull
  public final AppCompatTextView audioConfigButton;

  @NonNull
  public final LinearLayout chooseLanguageButton;

  @NonNull
  public final AppCompatTextView chooseVoiceButton;

  @NonNull
  public final TextView languageCountryImage;

  @NonNull
  public final AppCompatTextView languageLabel;

  @NonNull
  public final TextInputEditText linkInputField;

  @NonNull
  public final ShimmerFrameLayout pdfLoadingView;

  @NonNull
  public final MaterialToolbar pdfReaderToolbar;

  @NonNull
  public final FloatingActionButton playFab;

  @NonNull
  public final AppCompatTextView saveButton;

  @NonNull
  public final FloatingActionButton stopPlaybackFab;

  @NonNull
  public final SwitchCompat switchReaderMode;

  @NonNull
  public final LinearLayout webOptionContainer;

  @NonNull
  public final WebView websiteView;

  /**
   * Private, so it is reached only from bind and only after every lookup has succeeded.
   */
  private ActivityWebsiteReaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView audioConfigButton, @NonNull LinearLayout chooseLanguageButton,
      @NonNull AppCompatTextView chooseVoiceButton, @NonNull TextView languageCountryImage,
      @NonNull AppCompatTextView languageLabel, @NonNull TextInputEditText linkInputField,
      @NonNull ShimmerFrameLayout pdfLoadingView, @NonNull MaterialToolbar pdfReaderToolbar,
      @NonNull FloatingActionButton playFab, @NonNull AppCompatTextView saveButton,
      @NonNull FloatingActionButton stopPlaybackFab, @NonNull SwitchCompat switchReaderMode,
      @NonNull LinearLayout webOptionContainer, @NonNull WebView websiteView) {
    this.rootView = rootView;
    this.audioConfigButton = audioConfigButton;
    this.chooseLanguageButton = chooseLanguageButton;
    this.chooseVoiceButton = chooseVoiceButton;
    this.languageCountryImage = languageCountryImage;
    this.languageLabel = languageLabel;
    this.linkInputField = linkInputField;
    this.pdfLoadingView = pdfLoadingView;
    this.pdfReaderToolbar = pdfReaderToolbar;
    this.playFab = playFab;
    this.saveButton = saveButton;
    this.stopPlaybackFab = stopPlaybackFab;
    this.switchReaderMode = switchReaderMode;
    this.webOptionContainer = webOptionContainer;
    this.websiteView = websiteView;
  }

  /**
   * Returns the top view of the tree; the binding does not attach it anywhere by itself.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityWebsiteReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebsiteReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching: with true, LayoutInflater returns the
    // parent rather than the new root, and bind would then search the wrong view. The parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_website_reader, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing, so it works on any view whose descendants carry all fourteen ids.
   */
  @NonNull
  public static ActivityWebsiteReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was not found. A success returns from inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.audioConfigButton;
      AppCompatTextView audioConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (audioConfigButton == null) {
        break missingId;
      }

      id = R.id.chooseLanguageButton;
      LinearLayout chooseLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseLanguageButton == null) {
        break missingId;
      }

      id = R.id.chooseVoiceButton;
      AppCompatTextView chooseVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseVoiceButton == null) {
        break missingId;
      }

      id = R.id.languageCountryImage;
      TextView languageCountryImage = ViewBindings.findChildViewById(rootView, id);
      if (languageCountryImage == null) {
        break missingId;
      }

      id = R.id.languageLabel;
      AppCompatTextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.linkInputField;
      TextInputEditText linkInputField = ViewBindings.findChildViewById(rootView, id);
      if (linkInputField == null) {
        break missingId;
      }

      id = R.id.pdfLoadingView;
      ShimmerFrameLayout pdfLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (pdfLoadingView == null) {
        break missingId;
      }

      id = R.id.pdfReaderToolbar;
      MaterialToolbar pdfReaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfReaderToolbar == null) {
        break missingId;
      }

      id = R.id.playFab;
      FloatingActionButton playFab = ViewBindings.findChildViewById(rootView, id);
      if (playFab == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.stopPlaybackFab;
      FloatingActionButton stopPlaybackFab = ViewBindings.findChildViewById(rootView, id);
      if (stopPlaybackFab == null) {
        break missingId;
      }

      id = R.id.switchReaderMode;
      SwitchCompat switchReaderMode = ViewBindings.findChildViewById(rootView, id);
      if (switchReaderMode == null) {
        break missingId;
      }

      id = R.id.webOptionContainer;
      LinearLayout webOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (webOptionContainer == null) {
        break missingId;
      }

      id = R.id.websiteView;
      WebView websiteView = ViewBindings.findChildViewById(rootView, id);
      if (websiteView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout, even after all
      // lookups have passed.
      return new ActivityWebsiteReaderBinding((CoordinatorLayout) rootView, audioConfigButton,
          chooseLanguageButton, chooseVoiceButton, languageCountryImage, languageLabel,
          linkInputField, pdfLoadingView, pdfReaderToolbar, playFab, saveButton, stopPlaybackFab,
          switchReaderMode, webOptionContainer, websiteView);
    }
    // getResourceName gives the full name, for example com.velvirel.text2speech:id/playFab when
    // the playFab lookup failed, and the message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
