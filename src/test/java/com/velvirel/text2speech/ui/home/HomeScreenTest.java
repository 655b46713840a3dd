/*
 * Drives the text-to-speech app through Robolectric the way a user would: it starts screens,
 * types, taps, and then reads back what reached the engine, the input field, the saved files and
 * the screens opened next. A TextToSpeech shadow serves a language set each test can change and
 * completes file synthesis. A fake media store provider is registered under the media authority.
 * Both keep static state that the setup method resets before each test. Helpers start activities
 * from the intents the screens fire, fire the engine's init callback with a chosen status, lay
 * views out by hand, and poll the main looper until background work shows its result.
 */
package com.velvirel.text2speech.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.recent.RecentFragment;
import app.savedaudio.SavedAudioFragment;
import app.sheets.LanguageOptionSheet;
import app.tts.background.TtsScreenFragment;
import app.ui.listeners.FileSaveDialog;
import com.google.android.gms.internal.ads.LanguageFetchTask;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.SavedAudioAndAudioBookTest.FakeMediaStore;
import com.velvirel.text2speech.ui.privacyPolicy.PrivacyPolicyActivity;
import com.velvirel.text2speech.ui.ttsLanguage.LanguageChooseActivity;
import com.velvirel.text2speech.ui.welcome.WelcomeActivity;
import com.velvirel.text2speech.ui.zalbeLor.ZalbeLorActivity;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs (speak, save, languages, TXT import, recent texts) and the start shell around it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.Engine.class)
public class HomeScreenTest {

  /** The device's TTS engine: Robolectric's, plus the language list and engine name it lacks. */
  @Implements(TextToSpeech.class)
  public static class Engine extends ShadowTextToSpeech {
    /**
     * Static, so every TextToSpeech created in a test sees the same set; it is cleared and
     * refilled before each test, and some tests shrink it before a screen queries languages.
     */
    static Set<Locale> languages = new LinkedHashSet<>();
    @Implementation protected Set<Locale> getAvailableLanguages() { return languages; }
    @Implementation protected String getDefaultEngine() { return "com.google.android.tts"; }
    /** Finishes each synthesis as a device's engine does: the file is written, then onStart and onDone. */
    @Implementation protected int synthesizeToFile(CharSequence text, Bundle params, File file, String id) throws IOException {
      // Sets the result first, so the shadow's own synthesizeToFile below reports success to the
      // listener instead of its default outcome.
      simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
      return super.synthesizeToFile(text, params, file, id);
    }
  }

  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void engineWithManyLanguages() {
    FakeMediaStore.ids.clear();
    FakeMediaStore.names.clear();
    FakeMediaStore.paths.clear();
    FakeMediaStore.files.clear();
    // Registers the fake media store under the media authority, so the app's audio queries resolve
    // to it and see only files saved during this test.
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    // Saved Audio lists files only if this permission is held.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
    Engine.languages.clear();
    // Ten countries times four languages gives 40 locales, enough for the home screen to keep
    // running; a single locale sends the user to the help screen instead.
    for (String country : new String[] {"US", "GB", "AU", "IN", "CA", "IE", "NZ", "ZA", "SG", "PH"}) {
      for (String language : new String[] {"en", "fr", "de", "es"}) Engine.languages.add(new Locale(language, country));
    }
    // The only voice the tests add; the language sheet offers it for France, and the language test
    // expects speech to use it.
    ShadowTextToSpeech.addVoice(new Voice("fr-fr-x-one", Locale.FRANCE, 400, 200, false, new HashSet<>()));
  }

  /** The theme and app language are process-wide; later tests start from the defaults. */
  @After
  public void resetAppWideChoices() {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
  }

  @Test
  public void spokenTextReachesTheEngineAndStaysUnderRecent() {
    HomeActivity home = startHome();
    TtsScreenFragment screen = ttsScreen(home);
    typeAndClick(home, "Hello there", R.id.speakFab);
    TextToSpeech tts = screen.text2SpeechTask.getTts();
    assertEquals("Hello there", shadowOf(tts).getLastSpokenText());
    // No language has been picked in this test, so the engine is expected to speak English.
    assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());

    // Opens the Recent screen through the navigation drawer's menu, as a tap on that item would.
    home.viewBinding.navigationView.getMenu().performIdentifierAction(R.id.recent_menu, 0);
    RecentFragment recent = waitFor(() -> fragment(home, RecentFragment.class), "recent screen");
    RecyclerView list = recent.viewBinding.recentTtsList;
    // Recent texts load off the main thread, so the list is polled until the spoken text appears
    // among its row texts.
    waitFor(() -> texts(list).contains("Hello there") ? list : null, "recent text listed");
    // Tapping the newest row should put its text back into the input field.
    list.getChildAt(0).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Hello there", inputField(home).getText().toString());
  }

  @Test
  public void pasteFillsTheFieldWithTheClipboardText() {
    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clip", "From the clipboard"));
    HomeActivity home = startHome();
    View paste = home.findViewById(R.id.pasteButton);
    paste.performClick();
    assertEquals("From the clipboard", inputField(home).getText().toString());
    // The button is still enabled after pasting, so the user can paste again.
    assertTrue(paste.isEnabled());
  }

  @Test
  public void shortTextSpokenAfterALongOneIsHighlightedWordByWord() {
    HomeActivity home = startHome();
    home.findViewById(R.id.highlight_text_checkbox).performClick();
    // Five characters times 800 gives a 4000-character text; the two onDone calls below, with ids
    // part 1 and part 2, finish that long speech.
    typeAndClick(home, "word ".repeat(800), R.id.speakFab);
    UtteranceProgressListener engine = ttsScreen(home).text2SpeechTask.getListener();
    engine.onDone("part 1");
    engine.onDone("part 2");
    typeAndClick(home, "Hello world", R.id.speakFab);
    // Offsets 6 to 11 cover "world" in "Hello world"; the id "short" matches neither of the long
    // text's parts.
    engine.onRangeStart("short", 6, 11, 0);
    Editable field = inputField(home).getText();
    BackgroundColorSpan[] spans = field.getSpans(0, field.length(), BackgroundColorSpan.class);
    // Exactly one span must remain, so nothing highlighted during the long text may linger in the
    // new text.
    assertEquals(1, spans.length);
    assertEquals(6, field.getSpanStart(spans[0]));
    assertEquals(11, field.getSpanEnd(spans[0]));
  }

  @Test
  public void pickedLanguageIsStoredAndUsedForSpeech() {
    HomeActivity home = startHome();
    home.findViewById(R.id.language_button).performClick();
    // The language button starts the chooser for a result; its intent is kept both to build the
    // chooser and to deliver the result back to home.
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    // The list is narrowed to two locales before the chooser is built, so its fetch task sees only
    // US and France.
    Engine.languages.clear();
    Engine.languages.add(Locale.US);
    Engine.languages.add(Locale.FRANCE);
    LanguageChooseActivity chooser = Robolectric.buildActivity(LanguageChooseActivity.class, pick).setup().get();
    init(chooser.languageFetchTask, TextToSpeech.SUCCESS);
    RecyclerView languages = chooser.findViewById(R.id.language_list);
    layout(languages);
    assertEquals(2, languages.getChildCount());
    // The test does not fix the row order, so the France row is located by its text.
    int france = texts(languages.getChildAt(0)).contains("France") ? 0 : 1;
    languages.getChildAt(france).performClick();
    ShadowLooper.idleMainLooper();
    LanguageOptionSheet sheet = (LanguageOptionSheet) chooser.getSupportFragmentManager().findFragmentByTag("language_option");
    View sheetView = sheet.requireView();
    RecyclerView voices = sheetView.findViewById(R.id.voiceList);
    layout(voices);
    // The first voice chip is expected to be the French voice added in setup, which the last
    // assertion checks.
    voices.getChildAt(0).findViewById(R.id.voiceChip).performClick();
    sheetView.findViewById(R.id.defaultLanguageSwitch).performClick();
    sheetView.findViewById(R.id.doneButton).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(chooser.isFinishing());
    // Locale.FRANCE is written as "fr_FR" under the default-language key, because the default
    // switch was turned on.
    assertEquals("fr_FR", sheet.settingsCacheTask.getPrefs().getString("default_language_locale", null));

    // The chooser's result intent goes back to home as the answer to the earlier request.
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    assertEquals("French", ((TextView) home.findViewById(R.id.languageTitle)).getText().toString());
    typeAndClick(home, "Bonjour", R.id.speakFab);
    TextToSpeech tts = ttsScreen(home).text2SpeechTask.getTts();
    assertEquals("Bonjour", shadowOf(tts).getLastSpokenText());
    assertEquals("fr-fr-x-one", shadowOf(tts).getCurrentVoice().getName());
  }

  @Test
  public void savedTextsEndInTheSavedPanelAndUnderSavedAudio() {
    HomeActivity home = startHome();
    // Saving synthesizes the text to a file, so the engine's last file text is the typed text.
    ShadowTextToSpeech engine = shadowOf(dialog(home, "Keep this", "greeting").text2SpeechTask.getTts());
    assertEquals("Keep this", engine.getLastSynthesizeToFileText());
    // Cancel closes the saved panel, so the second save starts from a fresh dialog.
    saved(home).findViewById(R.id.cancelButton).performClick();
    dialog(home, "And this", "farewell");
    assertTrue(savedAudio(home).containsAll(List.of("greeting.mp3", "farewell.mp3")));
  }

  @Test
  public void textOverTheEngineLimitIsSavedInPartsAndMerged() {
    HomeActivity home = startHome();
    // 1600 repeats of five characters give 8000 characters, twice the 4000 used for long speech
    // above.
    dialog(home, "word ".repeat(1600), "long");
    assertTrue(savedAudio(home).contains("long.mp3"));
    assertTrue(new File(app.getExternalFilesDir(null), "Saved_Files/long.mp3").length() > 8000);
  }

  @Test
  public void takenNameOffersOverrideAndEmptyNameWarns() {
    HomeActivity home = startHome();
    dialog(home, "Keep this", "greeting");
    saved(home).findViewById(R.id.cancelButton).performClick();
    View dialog = dialog(home, "Keep this", "greeting").requireView();
    // The name "greeting" was saved a moment before, so the dialog reports that the file exists
    // and relabels its save button.
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.file_exists_text).getVisibility());
    assertEquals(app.getString(R.string.override), ((TextView) dialog.findViewById(R.id.saveButton)).getText().toString());
    ((EditText) dialog.findViewById(R.id.file_name_field)).setText("");
    // With an empty name, saving puts the invalid-name message into the same text view that
    // reported the existing file.
    dialog.findViewById(R.id.saveButton).performClick();
    assertEquals(app.getString(R.string.invalid_file_name_msg), ((TextView) dialog.findViewById(R.id.file_exists_text)).getText().toString());
  }

  @Test
  public void importedTxtFileFillsTheTextField() throws Exception {
    HomeActivity home = startHome();
    home.findViewById(R.id.cardReadTXTFile).performClick();
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    // The picker is asked for plain-text documents only.
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
    assertEquals("text/plain", pick.getType());
    File txt = new File(app.getCacheDir(), "note.txt");
    // A real file in the cache directory is sent back as a file URI, so the app reads it through
    // its normal content path.
    Files.write(txt.toPath(), "Line one\nLine two".getBytes("UTF-8"));
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
    // The file is read off the main thread, so the field is polled until the second line arrives.
    waitFor(() -> inputField(home).getText().toString().contains("Line two") ? home : null, "text imported");
    assertEquals("Line one\nLine two", inputField(home).getText().toString());
  }

  @Test
  public void cancelledTxtPickShowsNoDialogAndAnUnreadableFileSaysSo() {
    HomeActivity home = startHome();
    home.findViewById(R.id.cardReadTXTFile).performClick();
    Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
    // A cancelled pick comes back with no data intent, and no progress dialog may open.
    shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
    assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));

    home.findViewById(R.id.cardReadTXTFile).performClick();
    pick = shadowOf(home).getNextStartedActivityForResult().intent;
    // The file is never created, so reading this URI fails.
    Uri missing = Uri.fromFile(new File(app.getCacheDir(), "missing.txt"));
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(missing));
    waitFor(() -> ShadowToast.getTextOfLatestToast(), "failure shown");
    assertEquals("Could not read text file!", ShadowToast.getTextOfLatestToast().trim());
    // A progress dialog may have opened while reading, but none may still be showing after the
    // failure.
    assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
  }

  @Test
  public void engineThatFailsOrHasFewLanguagesSendsUserToTtsHelp() {
    // An engine init error makes home finish and open the TTS help screen straight away.
    HomeActivity failed = startHome(TextToSpeech.ERROR);
    assertTrue(failed.isFinishing());
    assertEquals(ZalbeLorActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());

    Engine.languages.clear();
    // A single available language counts as too few, so home also sends the user to the help
    // screen.
    Engine.languages.add(Locale.US);
    HomeActivity few = startHome(TextToSpeech.SUCCESS);
    assertTrue(few.isFinishing());
    Activity help = follow(few);
    assertTrue(help instanceof ZalbeLorActivity);
    help.findViewById(R.id.setDefaultTTSEngineButton).performClick();
    // Set default engine opens the system TTS settings screen by its action string.
    assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(help).getNextStartedActivity().getAction());
    help.findViewById(R.id.updateVoiceDataButton).performClick();
    assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(help).getNextStartedActivity().getAction());
  }

  @Test
  public void themeChosenOnWelcomeIsStoredAndApplied() {
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    welcome.findViewById(R.id.appThemeButton).performClick();
    ShadowLooper.idleMainLooper();
    View dialog = welcome.getSupportFragmentManager().findFragmentByTag("app_theme_dialog").requireView();
    // The @After reset restores system-default night mode, so each test opens the dialog with that
    // option checked.
    assertTrue(((RadioButton) dialog.findViewById(R.id.appThemeSystemDefault)).isChecked());
    // Not idled after: AppCompat's recreate for the new night mode breaks on Robolectric's window teardown.
    dialog.findViewById(R.id.appThemeDark).performClick();
    // Choosing dark stores 2 under app_theme and switches AppCompat to night mode at once.
    assertEquals(2, welcome.getPrefs().getPrefs().getInt("app_theme", 0));
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void typingOnTheAppLanguageScreenNarrowsTheList() {
    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    welcome.findViewById(R.id.appLanguageButton).performClick();
    Activity languages = follow(welcome);
    languages.findViewById(R.id.searchIcon).performClick();
    EditText search = languages.findViewById(R.id.searchField);
    RecyclerView list = languages.findViewById(R.id.recyclerView);
    // Typing "Fr" should leave one row, whose text ends with the language's own name.
    search.setText("Fr");
    layout(list);
    assertEquals(1, list.getChildCount());
    assertTrue(texts(list).get(0).endsWith("Français"));
    search.setText("");
    // Clearing the search restores all 8 entries; the adapter count is read because the list is
    // not laid out again.
    assertEquals(8, list.getAdapter().getItemCount());
  }

  @Test
  public void moreScreenOpensPrivacyAndAppLanguagesWhereAChoiceIsStored() {
    HomeActivity home = startHome();
    home.findViewById(R.id.moreMenu).performClick();
    Activity more = follow(home);
    // button6 opens the privacy policy; button9 opens the app language list.
    more.findViewById(R.id.button6).performClick();
    assertTrue(follow(more) instanceof PrivacyPolicyActivity);
    more.findViewById(R.id.button9).performClick();
    Activity languages = follow(more);
    RecyclerView list = languages.findViewById(R.id.recyclerView);
    layout(list);
    // Tapping the third row should store French and apply it as the app locale.
    list.getChildAt(2).performClick();
    // The stored value holds the language code in quotes inside a longer string, so only that
    // quoted code is checked.
    assertTrue(app.getSharedPreferences("rateus_popup", 0).getString("app_language", "").contains("\"fr\""));
    assertEquals("fr", AppCompatDelegate.getApplicationLocales().get(0).getLanguage());
  }

  // --- how the app starts its screens -------------------------------------------------------

  private HomeActivity startHome() {
    return startHome(TextToSpeech.SUCCESS);
  }

  /** Opens home the way the welcome screen does, then lets the home screen's engine report [status]. */
  private HomeActivity startHome(int status) {
    // Built with an explicit intent to home, as the welcome screen starts it, then run through
    // create, start and resume.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    // Lets home finish the work it posts while starting, so the TTS fragment is attached before it
    // is looked up.
    ShadowLooper.idleMainLooper();
    // The engine never calls back by itself, so the init result is sent by hand to decide how home
    // goes on.
    init(ttsScreen(home).languageFetchTask, status);
    return home;
  }

  private static void init(LanguageFetchTask fetch, int status) {
    // Reaches the OnInitListener the fetch task gave its TextToSpeech and calls it with the chosen
    // status, as an engine would after binding.
    shadowOf((TextToSpeech) fetch.textToSpeech).getOnInitListener().onInit(status);
    // Runs what the listener posted, such as starting another screen or filling lists, before the
    // test reads the result.
    ShadowLooper.idleMainLooper();
  }

  private static Activity follow(Activity from) {
    // Runs pending main-thread work first, so a startActivity posted from a click reaches the
    // shadow's queue.
    ShadowLooper.idleMainLooper();
    // Each call takes the next started intent out of the queue, so calling twice moves on to the
    // next screen started.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
    try {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
      return Robolectric.buildActivity(type, next).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private static TtsScreenFragment ttsScreen(FragmentActivity home) {
    return fragment(home, TtsScreenFragment.class);
  }

  private static <T> T fragment(FragmentActivity activity, Class<T> type) {
    // A just-committed transaction would not show in getFragments without this call.
    activity.getSupportFragmentManager().executePendingTransactions();
    // Searches only the activity's top-level fragments and returns the first of the given type;
    // null means not yet there, which waitFor treats as keep polling.
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
    return null;
  }

  private static EditText inputField(Activity home) {
    return home.findViewById(R.id.input_text_field);
  }

  /** Home: a text, Save, a name, Save, as a user does. */
  private static FileSaveDialog dialog(HomeActivity home, String text, String name) {
    typeAndClick(home, text, R.id.saveButton);
    // The save dialog lives in the TTS fragment's child fragment manager under this tag, not in
    // the activity's.
    FileSaveDialog dialog = (FileSaveDialog) ttsScreen(home).getChildFragmentManager().findFragmentByTag("FileSaveDialog");
    ((EditText) dialog.requireView().findViewById(R.id.file_name_field)).setText(name);
    // The saving spinner animates for good: frames stay paused, so the looper can go idle (views are laid out by hand).
    ShadowChoreographer.setPaused(true);
    dialog.requireView().findViewById(R.id.saveButton).performClick();
    return dialog;
  }

  /** The open save dialog's view, once it shows its saved panel. */
  private static View saved(HomeActivity home) {
    return waitFor(() -> {
      // The dialog is looked up again on every poll, since the view only counts once its done
      // panel is visible.
      View dialog = ttsScreen(home).getChildFragmentManager().findFragmentByTag("FileSaveDialog").requireView();
      return dialog.findViewById(R.id.file_save_done_panel).getVisibility() == View.VISIBLE ? dialog : null;
    }, "saved panel");
  }

  /** The saved panel's Show saved files: the names listed under Saved audio. */
  private static List<String> savedAudio(HomeActivity home) {
    // In the done panel, the save button is the one that opens the saved files.
    saved(home).findViewById(R.id.saveButton).performClick();
    RecyclerView list = waitFor(() -> {
      // Frames are paused, so the whole window is laid out by hand on each try until Saved Audio
      // attaches and its list fills.
      layout(home.getWindow().getDecorView());
      SavedAudioFragment saved = fragment(home, SavedAudioFragment.class);
      RecyclerView view = saved == null ? null : saved.requireView().findViewById(R.id.saved_audio_list);
      // A list that is present but empty counts as not loaded yet, because files are read from the
      // media store off the main thread.
      return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0 ? view : null;
    }, "saved audio listed");
    // The list is laid out once more so its rows exist as child views before their texts are read.
    layout(list);
    return texts(list);
  }

  private static void typeAndClick(Activity home, String text, int button) {
    inputField(home).setText(text);
    home.findViewById(button).performClick();
    // Runs what the click posted, such as a save dialog commit or a speak request, before the
    // caller checks the result.
    ShadowLooper.idleMainLooper();
  }

  /** Waits for work the app runs off the main thread (Room, file reading). */
  private static <T> T waitFor(java.util.function.Supplier<T> found, String what) {
    // At most 100 tries with 30 ms sleeps between them, roughly three seconds plus looper time; a
    // non-null value ends the wait early.
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      T value = found.get();
      if (value != null) return value;
      // The sleep gives background threads time to post their results onto the main looper.
      try { Thread.sleep(30); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    throw new AssertionError("timed out: " + what);
  }

  private static void layout(View view) {
    // Measures at a fixed 1080 by 1920 pixels, as a phone screen would, so a RecyclerView creates
    // as many rows as fit.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  private static List<String> texts(View root) {
    List<String> found = new ArrayList<>();
    // Any TextView counts, buttons and edit fields included, and the texts come out in depth-first
    // order.
    if (root instanceof TextView) found.add(((TextView) root).getText().toString());
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i)));
    }
    return found;
  }
}
