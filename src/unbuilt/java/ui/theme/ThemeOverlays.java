package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velvirel.text2speech.R;

import ui.context.ThemeOverlayContextWrapper;

/** Provides utilities around theme overlays. */
public abstract class ThemeOverlays {
  /**
   * Index 0 is android:theme and index 1 is R.attr.theme. wrapWithStyles reads them at these
   * positions and prefers index 0.
   */
  public static final int[] THEME_ATTRS =
      new int[] {android.R.attr.theme, R.attr.theme};

  public static final int[] OVERLAY_ATTRS =
      new int[] {R.attr.materialThemeOverlay};

  /**
   * Wraps the provided context with a theme overlay specified by the
   * {@code materialThemeOverlay} attribute; if absent or non-functional (e.g. 0), the Context is
   * returned unmodified
   */
  public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    // An empty style list means only the overlay and the view's theme attribute are layered onto
    // the wrapper.
    return wrapWithStyles(context, attrs, defStyleAttr, defStyleRes, new int[] {});
  }

  /**
   * Wraps the provided context with a theme overlay specified by the
   * {@code materialThemeOverlay} attribute; if absent or non-functional (e.g. 0), the Context is
   * returned unmodified. It also applies provided {@code themeStyleAttrs} which should be
   * theme-specific styles. In the event that the {@code materialThemeOverlay} is applied, these
   * core styles will also be applied to the wrapping context.
   */
  public static Context wrapWithStyles(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes, int[] themeStyleAttrs) {
    int themeOverlayResourceId = 0;
    boolean alreadyWrapped = false;

    // Expect the context to already have been wrapped and avoid multiply wrapping by comparing
    // its ID with the expected themeOverlayResourceId. In the event that the ID is the same, set a
    // flag to avoid wrapping the context again.
    TypedArray themeOverlayAttr = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
      themeOverlayResourceId = themeOverlayAttr.getResourceId(0, 0);
      themeOverlayAttr.recycle();

      if (context instanceof ThemeOverlayContextWrapper) {
        // The same overlay id means this context already carries the overlay, so it is not wrapped
        // twice. A different id still gets a new wrapper on top.
        alreadyWrapped = ((ThemeOverlayContextWrapper) context).overlayResId == themeOverlayResourceId;
      }

    // Wrap the context if there is an overlay and if the context is not itself already wrapped.
    // The new context will apply core theme styles as well as the theme overlay.
    if (themeOverlayResourceId != 0 && !alreadyWrapped) {
      ThemeOverlayContextWrapper wrapper = new ThemeOverlayContextWrapper(context, themeOverlayResourceId);

      // Get 'core' theme styles and apply them to the wrapped context.
      int[] coreThemeStyles = new int[themeStyleAttrs.length];
      // The attribute lookup is skipped for an empty list. An unresolved style reads as 0 and is
      // ignored in the loop below.
      if (themeStyleAttrs.length > 0) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeStyleAttrs, defStyleAttr, defStyleRes);
          for (int i = 0; i < themeStyleAttrs.length; i++) {
            coreThemeStyles[i] = a.getResourceId(i, 0);
          }
          a.recycle();

      }
      // Styles are applied in array order with force=true, so a later style wins over an earlier
      // one for the same attribute.
      for (int coreThemeStyle : coreThemeStyles) {
        if (coreThemeStyle != 0) {
          wrapper.getTheme().applyStyle(coreThemeStyle, true);
        }
      }

      // Layer the theme given by android:theme, or by app:theme when that is absent, on top.
      int materialThemeOverlayToApply = 0;
      TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int themeFromAttrs = ta.getResourceId(0, 0);
        int materialThemeOverlayFromAttrs = ta.getResourceId(1, 0);
        ta.recycle();

        if (themeFromAttrs == 0) {
          materialThemeOverlayToApply = materialThemeOverlayFromAttrs;
        } else {
          materialThemeOverlayToApply = themeFromAttrs;
        }


      // This is applied after the core styles, so the view's own theme overrides them where both
      // set an attribute.
      if (materialThemeOverlayToApply != 0) {
        wrapper.getTheme().applyStyle(materialThemeOverlayToApply, true);
      }
      return wrapper;
    }
    // Reached when there is no overlay or it is already applied. Core styles and theme attributes
    // are then not applied either.
    return context;
  }

}
