/*
 * Robolectric tests that start the app from the manifest's launcher intent and follow each started
 * activity, checking that a first run goes from welcome to home and that a run with the welcome
 * flag stored goes straight home. Helpers turn intents into activity classes, walk the visible
 * view tree, and check that home shows a visible TtsScreenFragment and an EditText. show() lays
 * out the decor view at 1080x1920, prints every visible TextView's text or hint, and draws the
 * screen into a PNG; native graphics mode makes that drawing render real pixels.
 */
package com.velvirel.text2speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import app.tts.background.TtsScreenFragment;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.welcome.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its users do: the manifest's launcher, then the screens it opens. Also the
 * README's start command: it prints each screen's visible texts and writes target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

  @Test
  public void firstRunShowsWelcomeThenHome() throws Exception {
    Activity welcome = startFromLauncher();
    assertTrue(welcome instanceof WelcomeActivity);
    show(welcome, "welcome");
    // Clicking continue makes the welcome screen start its next activity, which follow() then
    // builds.
    welcome.findViewById(R.id.continueButton).performClick();
    Activity home = follow(welcome);
    assertTrue(home instanceof HomeActivity);
    assertHomeWithTextField(home);
    show(home, "home");
  }

  @Test
  public void laterRunGoesStraightHome() throws Exception {
    // commit() writes the welcome flag synchronously, so it is on disk before the launcher starts;
    // the file and key names must match what the app reads.
    RuntimeEnvironment.getApplication().getSharedPreferences("rateus_popup", Context.MODE_PRIVATE)
        .edit().putBoolean("welcome_screen_shown", true).commit();
    assertHomeWithTextField(startFromLauncher());
  }

  private static Activity startFromLauncher() {
    Context app = RuntimeEnvironment.getApplication();
    // The manifest's startup provider sets up WorkManager (static, so once a JVM) as the system does.
    if (!WorkManager.isInitialized()) {
      Robolectric.setupContentProvider(InitializationProvider.class, "com.velvirel.text2speech.androidx-startup");
    }
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertNotNull(launch);
    // setup() drives the splash screen through create, start, resume and visible.
    Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
    // Runs the main looper 600 ms ahead so delayed splash work that opens the next screen can
    // fire.
    ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    return follow(splash);
  }

  /** Starts the activity that [from] asked for, as the system would. */
  private static Activity follow(Activity from) {
    // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees the
    // next one.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
    // The same intent is passed on, so its extras reach the new activity as they would on a
    // device.
    Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      // A class name that cannot be loaded fails the test with an AssertionError instead of a
      // checked exception.
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private static void assertHomeWithTextField(Activity home) {
    assertTrue(home.getClass().getName(), home instanceof HomeActivity);
    FragmentActivity activity = (FragmentActivity) home;
    // Pending fragment transactions run first, so the fragment list shows what home displays.
    activity.getSupportFragmentManager().executePendingTransactions();
    boolean ttsScreen = false;
    for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // The or-assignment accepts any visible TtsScreenFragment among all fragments.
      ttsScreen |= f instanceof TtsScreenFragment && f.isVisible();
    }
    assertTrue("TTS screen shown", ttsScreen);
    assertTrue("text field shown", !views(home.getWindow().getDecorView(), EditText.class).isEmpty());
  }

  private static <T extends View> List<T> views(View root, Class<T> type) {
    List<T> found = new ArrayList<>();
    // An invisible or gone view ends the walk for its whole subtree, so only views a user could
    // see are collected.
    if (root.getVisibility() != View.VISIBLE) return found;
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
    }
    return found;
  }

  /** Prints the screen's visible texts and writes its screenshot to target/NAME.png. */
  private static void show(Activity activity, String name) throws Exception {
    View decor = activity.getWindow().getDecorView();
    // A fixed measure and layout at phone size gives every view its bounds before it is drawn.
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 1080, 1920);
    System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
    for (TextView t : views(decor, TextView.class)) {
      // Empty fields fall back to their hint, so input boxes still print something.
      CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
      if (text != null && text.length() > 0) System.out.println("  " + text);
    }
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File out = new File("target/" + name + ".png");
    // mkdirs creates the target folder when it is missing; the path is relative to the working
    // directory of the test run.
    out.getParentFile().mkdirs();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    assertEquals(1080, bitmap.getWidth());
  }
}
