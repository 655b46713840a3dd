/*
 * Holds typed references to the audio book screen's views, found once by bind so callers never
 * search by id again. inflate builds the view tree and hands it to bind. bind looks up each
 * required id in a fixed order, stops at the first one that is missing and throws with its
 * resource name; otherwise it passes the found views to the constructor. Some ids are only checked
 * for presence and are not kept as fields. The loading overlay is kept wrapped in an
 * ObjectWrapper, and the banner container is kept as the binding of its included layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import app.shared.ObjectWrapper;
import bindings.PlayFromOptionBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.velvirel.text2speech.R;

/**
 * View binding of R.layout.activity_audio_book, in the form the build tools generate. The loading
 * overlay is kept as an ObjectWrapper of its LinearLayout and the banner as the included layout's
 * binding.
 */
public final class ActivityAudioBookBinding implements ViewBinding {
  /**
   * This is the layout's top view, returned by getRoot. It is not looked up by id, since bind
   * receives it directly.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView adContainerCardView;

  @NonNull
  public final MaterialCardView audioControlCard;

  @NonNull
  public final SeekBar audioControlSeekBar;

  @NonNull
  public final TabLayout audioControlTab;

  @NonNull
  public final TextView audioControllerValueText;

  /**
   * This holds the binding of the included layout found under R.id.bannerAdContainer, not a view,
   * so its inner views are reached through this object.
   */
  @NonNull
  public final PlayFromOptionBinding bannerAdContainer;

  @NonNull
  public final AppCompatTextView deletePageButton;

  @NonNull
  public final ConstraintLayout languageButton;

  @NonNull
  public final TextView languageCountry;

  @NonNull
  public final TextView languageCountryImage;

  @NonNull
  public final TextView languageTitle;

  /**
   * This is an ObjectWrapper around the overlay LinearLayout, not the view itself. Before storing
   * it, bind has checked that the overlay contains loadingAdsText and loadingAnimationView.
   */
  @NonNull
  public final ObjectWrapper loadingOverlayView;

  @NonNull
  public final AppCompatTextView newPageButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ConstraintLayout pagePositionChip;

  @NonNull
  public final TextView pagePositionText;

  @NonNull
  public final AppCompatTextView pickFileButton;

  @NonNull
  public final FloatingActionButton playFab;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final AppCompatImageView resetButton;

  @NonNull
  public final AppCompatTextView saveButton;

  /**
   * Found by id among the root's descendants, so it is a different view from rootView, the
   * CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout screenRootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor only stores the views. Every argument is expected non-null, and bind checks
   * that before calling it.
   */
  public ActivityAudioBookBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView adContainerCardView,
      @NonNull MaterialCardView audioControlCard,
      @NonNull SeekBar audioControlSeekBar,
      @NonNull TabLayout audioControlTab,
      @NonNull TextView audioControllerValueText,
      @NonNull PlayFromOptionBinding bannerAdContainer,
      @NonNull AppCompatTextView deletePageButton,
      @NonNull ConstraintLayout languageButton,
      @NonNull TextView languageCountry,
      @NonNull TextView languageCountryImage,
      @NonNull TextView languageTitle,
      @NonNull ObjectWrapper loadingOverlayView,
      @NonNull AppCompatTextView newPageButton,
      @NonNull ImageView nextButton,
      @NonNull ConstraintLayout pagePositionChip,
      @NonNull TextView pagePositionText,
      @NonNull AppCompatTextView pickFileButton,
      @NonNull FloatingActionButton playFab,
      @NonNull ImageView previousButton,
      @NonNull AppCompatImageView resetButton,
      @NonNull AppCompatTextView saveButton,
      @NonNull ConstraintLayout screenRootView,
      @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adContainerCardView = adContainerCardView;
    this.audioControlCard = audioControlCard;
    this.audioControlSeekBar = audioControlSeekBar;
    this.audioControlTab = audioControlTab;
    this.audioControllerValueText = audioControllerValueText;
    this.bannerAdContainer = bannerAdContainer;
    this.deletePageButton = deletePageButton;
    this.languageButton = languageButton;
    this.languageCountry = languageCountry;
    this.languageCountryImage = languageCountryImage;
    this.languageTitle = languageTitle;
    this.loadingOverlayView = loadingOverlayView;
    this.newPageButton = newPageButton;
    this.nextButton = nextButton;
    this.pagePositionChip = pagePositionChip;
    this.pagePositionText = pagePositionText;
    this.pickFileButton = pickFileButton;
    this.playFab = playFab;
    this.previousButton = previousButton;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.screenRootView = screenRootView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same CoordinatorLayout object that bind received, which is the top of the inflated
   * tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent build layout params for the
    // root's layout_ attributes, while adding the view is left to the next step. A true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_audio_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups happen in bind, so a layout missing a required view fails here with the
    // NullPointerException from bind.
    return bind(root);
  }

  @NonNull
  public static ActivityAudioBookBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup sets id first and breaks out of this labelled block when the view is absent.
    // Only a complete run reaches the return; any break falls through to the throw below.
    missingId: {
      // The order of these lookups decides which id the error names when several are missing: if
      // both toolbar and viewPager are absent, the message names toolbar.
      id = R.id.adContainerCardView;
      MaterialCardView adContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (adContainerCardView == null) {
        break missingId;
      }

      // appBarLayout must be present for bind to succeed but is not passed on. The same holds for
      // audioBookOptions, audio_controller_layout, imageOptionContainer, languageCard and
      // moreLanguageIcon.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.audioBookOptions;
      BottomAppBar audioBookOptions = ViewBindings.findChildViewById(rootView, id);
      if (audioBookOptions == null) {
        break missingId;
      }

      id = R.id.audioControlCard;
      MaterialCardView audioControlCard = ViewBindings.findChildViewById(rootView, id);
      if (audioControlCard == null) {
        break missingId;
      }

      id = R.id.audioControlSeekBar;
      SeekBar audioControlSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioControlSeekBar == null) {
        break missingId;
      }

      id = R.id.audioControlTab;
      TabLayout audioControlTab = ViewBindings.findChildViewById(rootView, id);
      if (audioControlTab == null) {
        break missingId;
      }

      id = R.id.audio_controller_layout;
      ConstraintLayout audio_controller_layout = ViewBindings.findChildViewById(rootView, id);
      if (audio_controller_layout == null) {
        break missingId;
      }

      id = R.id.audioControllerValueText;
      TextView audioControllerValueText = ViewBindings.findChildViewById(rootView, id);
      if (audioControllerValueText == null) {
        break missingId;
      }

      id = R.id.bannerAdContainer;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }
      // The included root is handed to PlayFromOptionBinding.bind, and only the resulting binding
      // is kept, matching the type of the bannerAdContainer field.
      PlayFromOptionBinding binding_bannerAdContainer = PlayFromOptionBinding.bind(bannerAdContainer);

      id = R.id.deletePageButton;
      AppCompatTextView deletePageButton = ViewBindings.findChildViewById(rootView, id);
      if (deletePageButton == null) {
        break missingId;
      }

      id = R.id.imageOptionContainer;
      LinearLayout imageOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageOptionContainer == null) {
        break missingId;
      }

      id = R.id.languageButton;
      ConstraintLayout languageButton = ViewBindings.findChildViewById(rootView, id);
      if (languageButton == null) {
        break missingId;
      }

      id = R.id.languageCard;
      MaterialCardView languageCard = ViewBindings.findChildViewById(rootView, id);
      if (languageCard == null) {
        break missingId;
      }

      id = R.id.languageCountry;
      TextView languageCountry = ViewBindings.findChildViewById(rootView, id);
      if (languageCountry == null) {
        break missingId;
      }

      id = R.id.languageCountryImage;
      TextView languageCountryImage = ViewBindings.findChildViewById(rootView, id);
      if (languageCountryImage == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      // The overlay must exist before its children are checked. Its own type is checked only by
      // the cast further down.
      id = R.id.loadingOverlayView;
      View loadingOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayView == null) {
        break missingId;
      }
      // These two lookups search inside the overlay rather than from rootView, so both ids must be
      // descendants of the overlay. loadingAdsText is checked without being stored.
      id = R.id.loadingAdsText;
      if (ViewBindings.findChildViewById(loadingOverlayView, id) == null) {
        break missingId;
      }
      id = R.id.loadingAnimationView;
      LottieAnimationView loadingAnimationView = ViewBindings.findChildViewById(loadingOverlayView, id);
      if (loadingAnimationView == null) {
        break missingId;
      }
      // The cast requires the overlay to be a LinearLayout; any other view type there fails with a
      // ClassCastException instead of the missing-id message.
      ObjectWrapper binding_loadingOverlayView = new ObjectWrapper((LinearLayout) loadingOverlayView);

      id = R.id.moreLanguageIcon;
      ImageView moreLanguageIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreLanguageIcon == null) {
        break missingId;
      }

      id = R.id.newPageButton;
      AppCompatTextView newPageButton = ViewBindings.findChildViewById(rootView, id);
      if (newPageButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pagePositionChip;
      ConstraintLayout pagePositionChip = ViewBindings.findChildViewById(rootView, id);
      if (pagePositionChip == null) {
        break missingId;
      }

      id = R.id.pagePositionText;
      TextView pagePositionText = ViewBindings.findChildViewById(rootView, id);
      if (pagePositionText == null) {
        break missingId;
      }

      id = R.id.pickFileButton;
      AppCompatTextView pickFileButton = ViewBindings.findChildViewById(rootView, id);
      if (pickFileButton == null) {
        break missingId;
      }

      id = R.id.playFab;
      FloatingActionButton playFab = ViewBindings.findChildViewById(rootView, id);
      if (playFab == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      AppCompatImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatTextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This id is searched only among the root's descendants, so it cannot be the root's own id.
      id = R.id.screenRootView;
      ConstraintLayout screenRootView = ViewBindings.findChildViewById(rootView, id);
      if (screenRootView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast last, after every lookup has succeeded. A root that is not a
      // CoordinatorLayout fails with a ClassCastException.
      return new ActivityAudioBookBinding((CoordinatorLayout) rootView,
          adContainerCardView,
          audioControlCard,
          audioControlSeekBar,
          audioControlTab,
          audioControllerValueText,
          binding_bannerAdContainer,
          deletePageButton,
          languageButton,
          languageCountry,
          languageCountryImage,
          languageTitle,
          binding_loadingOverlayView,
          newPageButton,
          nextButton,
          pagePositionChip,
          pagePositionText,
          pickFileButton,
          playFab,
          previousButton,
          resetButton,
          saveButton,
          screenRootView,
          toolbar,
          viewPager);
    }
    // Reached only through a break. id still holds the id whose view was not found, and it is
    // turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
