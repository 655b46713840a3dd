package app.savedaudio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.components.ComponentContextWrapper;
import app.components.ComponentManager;
import app.di.ActivityComponentImpl;
import app.di.FragmentComponentImpl;
import app.billing2.IntentLauncher;
import app.managers.PermissionManager;
import app.tts.AudioGallerySaver;
import app.util.ViewBindings;

import com.bumptech.glide.f_2;

/**
 * inject() casts this to SavedAudioFragment, so any other subclass fails with ClassCastException
 * on attach.
 */
public abstract class HiltFragmentBase extends BaseFragment {
  public ComponentContextWrapper componentContext;
  public boolean hasInjectedContext = false;
  public boolean injectedFields = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is created before injection. Both onAttach overloads keep this order.
    initComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this fragment get a ComponentContextWrapper around the inflater's
    // context as their context.
    return result.cloneInContext(
        new ComponentContextWrapper(result, this));
  }

  /**
   * Injects the fields of the concrete fragment from the fragment component, once.
   */
  @Override
  public final void inject() {
    // The flag is set before the fields are assigned, so the two onAttach overloads together
    // inject at most once.
    if (!injectedFields) {
      injectedFields = true;
      FragmentInjector injector = (FragmentInjector) this.generatedComponent();
      SavedAudioFragment fragment = (SavedAudioFragment) this;
      FragmentComponentImpl fragmentComponent = (FragmentComponentImpl) injector;
      ActivityComponentImpl activityComponent = fragmentComponent.activityComponent;
      fragment.screenNavigator = activityComponent.screenNavigator();
      fragment.dialogManager = activityComponent.dialogManager();
      fragment.intentLauncher = (IntentLauncher) activityComponent.intentLauncherProvider.get();
      fragment.permissionManager = (PermissionManager) activityComponent.permissionManagerProvider.get();
      fragment.audioGallerySaver = (AudioGallerySaver) fragmentComponent.singletonComponent.audioGallerySaverProvider.get();
    }
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      Context contextToWrap = super.getContext();
      componentContext= new ComponentContextWrapper(contextToWrap, this);
      // When this flag is true, getContext keeps returning the wrapper even after
      // super.getContext() becomes null.
      hasInjectedContext = ViewBindings.isContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Before attach, or after detach while the flag is false, this returns null like a plain
    // fragment would.
    if (super.getContext() == null && !hasInjectedContext) {
      return null;
    }

    initComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Holds only when no wrapper exists yet or the wrapper's activity is the one now attaching.
    // The condition and message are passed to f_2.h.
    boolean componentContextMatches= componentContext == null || ComponentManager.findActivity(componentContext) == activity;
    f_2.h(componentContextMatches,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    initComponentContext();
    inject();
  }
}
