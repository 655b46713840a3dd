/*
 * Hilt base for the saved-audio fragment. On attach it wraps the host context in a Hilt fragment
 * context wrapper, then fills the fragment's helper fields from the activity and singleton
 * components. getContext and the layout inflater both hand out that wrapper instead of the raw
 * context. The wrapper must exist before injection runs, so both onAttach overloads call
 * initComponentContext before inject. Each step guards itself, so repeat calls do nothing.
 */
package app.savedaudio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;

import app.audiofiles.AudioFilesComponent;
import app.base.HiltFragment;
import app.billing2.IntentLauncher;
import app.di3.AppComponent;
import app.di3.ScopedComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragmentBase extends HiltFragment {
  public ContextWrapper componentContext;
  /**
   * Set from the FragmentGetContextFix flag. While it is true, getContext keeps returning the
   * wrapper even after the fragment's own context has become null.
   */
  public boolean hasInjectedContext = false;
  public boolean injectedFields = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater over a wrapper lets views inflated by this fragment resolve Hilt
    // bindings through the fragment.
    return result.cloneInContext(
        FragmentComponentManager.createContextWrapper(result, this));
  }

  /**
   * Injects the fields of the concrete fragment from the fragment component, once.
   */
  @Override
  public final void inject() {
    if (!injectedFields) {
      injectedFields = true;
      AudioFilesComponent injector = (AudioFilesComponent) this.generatedComponent();
      // Casts this to SavedAudioFragment, so any other subclass fails here with
      // ClassCastException.
      SavedAudioFragment fragment = (SavedAudioFragment) this;
      ScopedComponent fragmentComponent = (ScopedComponent) injector;
      AppComponent activityComponent = fragmentComponent.activityComponent;
      fragment.permissionHelper = activityComponent.permissionHelper();
      fragment.dialogHelper = activityComponent.dialogHelper();
      fragment.activityNavigator = (IntentLauncher) activityComponent.intentLauncherProvider.get();
      fragment.adsHelper = activityComponent.adsHelper();
      fragment.saveAudioToGalleryTask = (app.tts.AudioGallerySaver) activityComponent.singletonComponent.audioGallerySaverProvider.get();
    }
  }

  public final void initComponentContext() {
    // Builds the wrapper only once and reuses it on later attaches. This is why onAttach(Activity)
    // checks that the activity has not changed.
    if (componentContext == null) {
      Context contextToWrap = super.getContext();
      componentContext= FragmentComponentManager.createContextWrapper(contextToWrap, this);
      hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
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
    // The condition and message are passed to Preconditions.checkState.
    boolean componentContextMatches= componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
    Preconditions.checkState(componentContextMatches,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    initComponentContext();
    inject();
  }
}
