package com.velvirel.text2speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.sheets.SavedFileOptionSheet;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.services.AudioBookService;
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity;
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity;
import com.velvirel.text2speech.ui.home.HomeActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Saved audio list, its player, and the audio book screen, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SavedAudioAndAudioBookTest {
  static final String FILE_URI = "content://media/external/audio/media/5";

  /** The device's MediaStore: one saved file in Music/Text To Speech/, and the files the app inserts; a delete request is approved at once. */
  public static class FakeMediaStore extends ContentProvider {
    public static final List<String> ids = new ArrayList<>();
    public static final Map<String, ContentValues> inserted = new HashMap<>();
    static final List<Uri> deleteRequested = new ArrayList<>();

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor c = new MatrixCursor(projection);
      for (String id : ids) {
        ContentValues v = inserted.getOrDefault(id, new ContentValues());
        String name = v.containsKey("_display_name") ? v.getAsString("_display_name") : "hello.mp3";
        String path = v.containsKey("relative_path") ? v.getAsString("relative_path") : "Music/Text To Speech/";
        if (uri.getPathSegments().size() == 4 && !uri.getLastPathSegment().equals(id)) continue;
        if (args != null && !args[0].equals(path)) continue;
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          switch (projection[i]) {
            case "_id": row[i] = id; break;
            case "_display_name": row[i] = name; break;
            case "relative_path": row[i] = path; break;
            case "_size": row[i] = 2048L; break;
            default: row[i] = 1000L;
          }
        }
        c.addRow(row);
      }
      return c;
    }
    @Override public Bundle call(String method, String arg, Bundle extras) {
      android.content.ClipData clip = extras.getParcelable("clip_data");
      List<Uri> uris = new ArrayList<>();
      for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
      deleteRequested.addAll(uris);
      for (Uri u : uris) ids.remove(u.getLastPathSegment());
      Bundle b = new Bundle();
      b.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("delete"), PendingIntent.FLAG_IMMUTABLE));
      return b;
    }
    @Override public String getType(Uri uri) { return "audio/mpeg"; }
    @Override public Uri insert(Uri uri, ContentValues v) {
      String id = String.valueOf(100 + inserted.size());
      inserted.put(id, new ContentValues(v));
      ids.add(id);
      return Uri.withAppendedPath(uri, id);
    }
    @Override public int delete(Uri uri, String s, String[] a) { return ids.remove(uri.getLastPathSegment()) ? 1 : 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() {
    FakeMediaStore.ids.clear();
    FakeMediaStore.ids.add("5");
    FakeMediaStore.deleteRequested.clear();
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
  }

  static void settle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /** Home drawer -> Saved Audio: the list shows the saved file; its option sheet acts on it. */
  private SavedFileOptionSheet openSavedFileSheet(HomeActivity home) {
    home.viewBinding.navigationView.getMenu().performIdentifierAction(R.id.saved_audio_menu, 0);
    settle();
    app.savedaudio.SavedAudioFragment list = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof app.savedaudio.SavedAudioFragment) list = (app.savedaudio.SavedAudioFragment) f;
    }
    assertNotNull(list);
    RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.saved_audio_list);
    rv.measure(1000, 1000);
    rv.layout(0, 0, 1000, 1000);
    assertEquals(1, rv.getAdapter().getItemCount());
    rv.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    SavedFileOptionSheet sheet = (SavedFileOptionSheet) list.getChildFragmentManager().findFragmentByTag("savedFileOption");
    assertNotNull(sheet);
    return sheet;
  }

  @Test
  public void savedAudioListsFileAndPlayOpensPlayer() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    SavedFileOptionSheet sheet = openSavedFileSheet(home);
    sheet.getView().findViewById(R.id.playButton).performClick();
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(AudioPlayerActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(FILE_URI, started.getStringExtra("savedAudioPath"));
  }

  @Test
  public void deleteAsksToConfirmAndRemovesFile() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    SavedFileOptionSheet sheet = openSavedFileSheet(home);
    sheet.getView().findViewById(R.id.deleteButton).performClick();
    settle();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    assertTrue(FakeMediaStore.deleteRequested.isEmpty());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals(List.of(Uri.parse(FILE_URI)), FakeMediaStore.deleteRequested);
    // The system's delete dialog answers OK; the list reloads without the file.
    Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
    shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
    settle();
    app.savedaudio.SavedAudioFragment list = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof app.savedaudio.SavedAudioFragment) list = (app.savedaudio.SavedAudioFragment) f;
    }
    assertEquals(View.GONE, list.getView().findViewById(R.id.saved_audio_list).getVisibility());
    assertEquals(View.VISIBLE, list.getView().findViewById(R.id.noSavedAudioView).getVisibility());
  }

  @Test
  public void playerPlaysGivenFile() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class);
    intent.putExtra("savedAudioPath", FILE_URI);
    AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
    settle();
    assertEquals("hello.mp3", player.viewBinding.audioTitleText.getText().toString());
    assertEquals(Uri.parse(FILE_URI), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    assertTrue(player.getPlayer().getPlayWhenReady());
  }

  @Test
  public void audioBookSpeaksPageAndSaveStartsJob() {
    LanguageModel english = new LanguageModel("English", "en", "United States", "US", Locale.US, new ArrayList<>(), null, true);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioBookActivity.class);
    intent.putExtra("language", (android.os.Parcelable) english);
    // The system binds the save service the activity asks for.
    AudioBookService service = Robolectric.buildService(AudioBookService.class).create().get();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), AudioBookService.class), service.getBinder());
    AudioBookActivity book = Robolectric.buildActivity(AudioBookActivity.class, intent).setup().get();
    settle();
    ((app.tasks.MultiModeAdapter) book.uiUpdateTask.getAdapter()).getData().get(0).setText("Hello there");
    book.viewBinding.playFab.performClick();
    settle();
    ShadowTextToSpeech tts = shadowOf(book.text2SpeechTask.getTts());
    assertEquals("Hello there", tts.getLastSpokenText());

    book.viewBinding.saveButton.performClick();
    settle();
    Fragment dialog = book.getSupportFragmentManager().findFragmentByTag("FileSaveDialog");
    assertNotNull(dialog);
    ((android.widget.EditText) dialog.getView().findViewById(R.id.file_name_field)).setText("book1");
    dialog.getView().findViewById(R.id.saveButton).performClick();
    // The save job runs off the main thread; the dialog's endless progress animation keeps the looper busy.
    for (int i = 0; i < 50 && tts.getLastSynthesizeToFileText() == null; i++) {
      try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
    assertEquals("Hello there", tts.getLastSynthesizeToFileText());
  }
}
