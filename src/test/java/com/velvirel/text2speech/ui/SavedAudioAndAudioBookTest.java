/*
 * Exercises the saved audio screens, the audio player and the audio book editor through the same
 * Intents and taps the app uses. FakeMediaStore is registered as the "media" content provider,
 * standing in for MediaStore. Its static lists and maps are shared by every test, so setUp resets
 * them to one saved file with id "5". Work that the app runs off the main thread is waited for
 * with settle(), which idles the main looper and sleeps in turns. Helper methods chain the screen
 * steps (open the list, open a row's sheet, open a book, import a PDF, save a book), and the tests
 * assert on what reaches the provider, the engine shadow and the files.
 */
package com.velvirel.text2speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.sheets.SavedFileOptionSheet;
import app.tasks.MultiModeAdapter;
import audiobook.AudioBookOutputFragment;
import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.LanguageModel;
import com.velvirel.text2speech.services.AudioBookService;
import com.velvirel.text2speech.ui.audioBook.AudioBookActivity;
import com.velvirel.text2speech.ui.audioPlayer.AudioPlayerActivity;
import com.velvirel.text2speech.ui.home.HomeActivity;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Saved audio list, its player, and the audio book screen, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SavedAudioAndAudioBookTest {
  /**
   * Its last segment, "5", is the id setUp lists, so this URI names the default saved file.
   */
  static final String FILE_URI = "content://media/external/audio/media/5";

  /**
   * The device's MediaStore: one saved file in Music/Text To Speech/ unless a test sets other folders
   * (paths) and contents (files); a delete request is approved at once; an insert is listed and holds a copy.
   */
  public static class FakeMediaStore extends ContentProvider {
    /**
     * Listed ids in order; list position follows this order.
     */
    public static final List<String> ids = new ArrayList<>();
    /**
     * URIs passed in delete requests through call, in the order received.
     */
    static final List<Uri> deleteRequested = new ArrayList<>();
    /**
     * Relative path per id; a missing entry means the default Music/Text To Speech/.
     */
    public static final Map<String, String> paths = new HashMap<>();
    /**
     * Backing content per id. An id without an entry is reported at 2048 bytes and has no content
     * to open.
     */
    public static final Map<String, File> files = new HashMap<>();
    /**
     * Display name per id; a missing entry means hello.mp3.
     */
    public static final Map<String, String> names = new HashMap<>();

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      MatrixCursor c = new MatrixCursor(projection);
      for (String id : ids) {
        // A four-segment URI (external/audio/media/<id>) asks for one row; any other URI lists
        // every id.
        if (uri.getPathSegments().size() == 4 && !uri.getLastPathSegment().equals(id)) continue;
        String path = paths.getOrDefault(id, "Music/Text To Speech/");
        // The first selection argument is read as the wanted folder and compared with the row's
        // path; the selection text itself is ignored.
        if (args != null && !args[0].equals(path)) continue;
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          switch (projection[i]) {
            case "_id": row[i] = id; break;
            case "_display_name": row[i] = names.getOrDefault(id, "hello.mp3"); break;
            case "relative_path": row[i] = path; break;
            case "_size": row[i] = files.containsKey(id) ? files.get(id).length() : 2048L; break;
            // Every other requested column reads 1000.
            default: row[i] = 1000L;
          }
        }
        c.addRow(row);
      }
      return c;
    }
    /**
     * Any call is handled as a delete request: the clip's URIs are recorded and removed from the
     * list at once. The returned PendingIntent is what the app launches as the system's
     * confirmation.
     */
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
      // Numbered by names.size(). In the save test no names exist beforehand, so copies come out
      // as copy0, copy1 and copy2.
      String id = "copy" + names.size();
      ids.add(id);
      names.put(id, v.getAsString("_display_name"));
      // MediaStore ends a relative path with "/".
      paths.put(id, v.getAsString("relative_path").replaceAll("([^/])$", "$1/"));
      // Each insert gets its own empty temp file, which the app's copy then fills through
      // openFile.
      try { files.put(id, File.createTempFile(id, ".mp3")); } catch (IOException e) { throw new RuntimeException(e); }
      return Uri.withAppendedPath(uri, id);
    }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return ParcelFileDescriptor.open(files.get(uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }
    @Override public int delete(Uri uri, String s, String[] a) { return ids.remove(uri.getLastPathSegment()) ? 1 : 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() {
    FakeMediaStore.ids.clear();
    FakeMediaStore.ids.add("5");
    FakeMediaStore.deleteRequested.clear();
    FakeMediaStore.paths.clear();
    FakeMediaStore.files.clear();
    FakeMediaStore.names.clear();
    Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    // Granted by default; the permission test denies it again.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
  }

  static void settle() {
    // Twenty rounds of idling plus 50 ms sleeps give background threads about a second to post
    // their results back to the main looper.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /** Home drawer -> Saved Audio: the list of saved files. */
  private static app.savedaudio.SavedAudioFragment savedAudioList(HomeActivity home) {
    // Opens the screen through the drawer menu item, as a user would.
    home.viewBinding.navigationView.getMenu().performIdentifierAction(R.id.saved_audio_menu, 0);
    settle();
    app.savedaudio.SavedAudioFragment list = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      // Keeps the last match among home's fragments.
      if (f instanceof app.savedaudio.SavedAudioFragment) list = (app.savedaudio.SavedAudioFragment) f;
    }
    assertNotNull(list);
    return list;
  }

  /** The list shows each saved file; a row's option sheet acts on it. */
  private static SavedFileOptionSheet openSavedFileSheet(app.savedaudio.SavedAudioFragment list, int position) {
    RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.saved_audio_list);
    // A measure and layout at 1000 by 1000 make the RecyclerView bind its rows, so view holders
    // exist for the lookups below.
    rv.measure(1000, 1000);
    rv.layout(0, 0, 1000, 1000);
    // Copies made since the list was loaded are not listed until it reloads.
    assertEquals(FakeMediaStore.ids.stream().filter(id -> !id.startsWith("copy")).count(), rv.getAdapter().getItemCount());
    // Tapping a row opens its option sheet, found by tag in the list's child manager.
    rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    settle();
    SavedFileOptionSheet sheet = (SavedFileOptionSheet) list.getChildFragmentManager().findFragmentByTag("savedFileOption");
    assertNotNull(sheet);
    return sheet;
  }

  @Test
  public void savedAudioListsFileAndPlayOpensPlayer() {
    FakeMediaStore.ids.add("6");
    FakeMediaStore.names.put("6", "world.mp3");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    app.savedaudio.SavedAudioFragment list = savedAudioList(home);
    // Row 0 is id 5, so Play must pass FILE_URI.
    SavedFileOptionSheet sheet = openSavedFileSheet(list, 0);
    sheet.getView().findViewById(R.id.playButton).performClick();
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(AudioPlayerActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(FILE_URI, started.getStringExtra("savedAudioPath"));
    // A search shows only the matching file; an empty search lists both again.
    RecyclerView rv = list.getView().findViewById(R.id.saved_audio_list);
    // Searching "world" matches only id 6, named world.mp3; id 5 keeps the default hello.mp3.
    list.onQueryTextChange("world");
    settle();
    rv.measure(1000, 1000);
    rv.layout(0, 0, 1000, 1000);
    assertEquals(1, rv.getAdapter().getItemCount());
    assertEquals("world.mp3", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.audio_title)).getText().toString());
    list.onQueryTextChange("");
    settle();
    assertEquals(2, rv.getAdapter().getItemCount());
  }

  @Test
  public void savedAudioWithoutPermissionKeepsItsGrantButton() {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_AUDIO");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    app.savedaudio.SavedAudioFragment list = savedAudioList(home);
    // The screen has resumed; it still asks for the permission instead of listing files.
    assertTrue(list.isResumed());
    // Without the permission, the denied view stays and the list stays hidden even after the
    // screen resumes.
    assertEquals(View.VISIBLE, list.getView().findViewById(R.id.permissionDeniedView).getVisibility());
    assertTrue(list.getView().findViewById(R.id.enable_permission_text).isShown());
    assertEquals(View.GONE, list.getView().findViewById(R.id.saved_audio_list).getVisibility());
  }

  @Test
  public void deleteAsksToConfirmAndRemovesFile() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    SavedFileOptionSheet sheet = openSavedFileSheet(savedAudioList(home), 0);
    sheet.getView().findViewById(R.id.deleteButton).performClick();
    settle();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    // No delete request reaches the store before the confirmation.
    assertTrue(FakeMediaStore.deleteRequested.isEmpty());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle();
    // Confirming sends exactly the one file's URI.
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
  public void saveToGalleryAndExportCopyEachSavedFile() throws Exception {
    FakeMediaStore.ids.add("6");
    for (String id : FakeMediaStore.ids) {
      FakeMediaStore.files.put(id, File.createTempFile("saved" + id, ".mp3"));
      // Files 5 and 6 hold 2048 and 3000 bytes, so each copy's size shows it came from its own
      // source.
      Files.write(FakeMediaStore.files.get(id).toPath(), new byte[id.equals("5") ? 2048 : 3000]);
    }
    // A third listed file whose content is gone.
    FakeMediaStore.ids.add("7");
    // Animations off, as the device setting does: the dialog's endless progress animation would keep the looper busy.
    ValueAnimator.setDurationScale(0);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    app.savedaudio.SavedAudioFragment list = savedAudioList(home);
    for (int i = 0; i < 2; i++) {
      // Rows 0 and 1 map to ids 5 and 6 in list order.
      long size = FakeMediaStore.files.get(FakeMediaStore.ids.get(i)).length();
      // Save: the dialog copies the file into the gallery folder.
      openSavedFileSheet(list, i).getView().findViewById(R.id.saveButton).performClick();
      android.app.Dialog dialog = ShadowDialog.getLatestDialog();
      settle();
      assertEquals("AudioBook is saved at : Music/Text To Speech/", ((TextView) dialog.findViewById(R.id.fileSaveDoneText)).getText().toString());
      // The copy keeps the source's name, hello.mp3 by default; the first save inserts copy0 and
      // the second copy1.
      assertEquals("hello.mp3", FakeMediaStore.names.get("copy" + i));
      assertEquals(size, FakeMediaStore.files.get("copy" + i).length());
      // Its other button exports a copy to the document the user picks.
      dialog.findViewById(R.id.showInGalleryButton).performClick();
      Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
      // Export asks the user for a new document through ACTION_CREATE_DOCUMENT; the picker's
      // answer is a temp file.
      assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
      File export = File.createTempFile("export", ".mp3");
      shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(export)));
      settle();
      assertEquals(home.getString(R.string.file_saved_to_public_folder_success), ShadowToast.getTextOfLatestToast());
      assertEquals(size, export.length());
    }
    // Its copy fails: the dialog still ends, and no unfinished copy is left in the gallery.
    openSavedFileSheet(list, 2).getView().findViewById(R.id.saveButton).performClick();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    settle();
    assertEquals("AudioBook is saved at : Music/Text To Speech/", ((TextView) dialog.findViewById(R.id.fileSaveDoneText)).getText().toString());
    // Two copies exist before this save, so this one would have been copy2; it must not remain
    // listed.
    assertFalse(FakeMediaStore.ids.contains("copy2"));
  }

  @Test
  public void bookFileListShowsAlone() {
    FakeMediaStore.ids.add("7");
    // A path under Audio Books/<book>/ makes id 7 a book, listed on the second tab.
    FakeMediaStore.paths.put("7", "Music/Text To Speech/Audio Books/Book1/");
    ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = screen.get();
    savedAudioList(home);
    ((TabLayout) home.findViewById(R.id.savedFileTabs)).getTabAt(1).select();
    settle();
    RecyclerView books = home.findViewById(R.id.savedAudioBookList);
    books.measure(1000, 1000);
    books.layout(0, 0, 1000, 1000);
    // Opening the book pushes its file list, tagged "AudioBookFileListFragment", inside the book
    // screen's child manager.
    books.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    Fragment fileList = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof AudioBookOutputFragment) fileList = f.getChildFragmentManager().findFragmentByTag("AudioBookFileListFragment");
    }
    // The file list covers the book list under it with the screen's opaque background.
    assertEquals(255, ((ColorDrawable) fileList.getView().getBackground()).getAlpha());
    // Recreated (as on rotation), the screen keeps a single book list.
    home = screen.recreate().get();
    settle();
    int bookLists = 0;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (!(f instanceof AudioBookOutputFragment)) continue;
      for (Fragment child : f.getChildFragmentManager().getFragments()) {
        // Counts children tagged "AudiobookOutputFragment"; a second copy after recreation would
        // raise the count above 1.
        if ("AudiobookOutputFragment".equals(child.getTag())) bookLists++;
      }
    }
    assertEquals(1, bookLists);
  }

  @Test
  public void playerPlaysGivenFile() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class);
    intent.putExtra("savedAudioPath", FILE_URI);
    AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
    settle();
    assertEquals("hello.mp3", player.viewBinding.audioTitleText.getText().toString());
    // The player is handed the content URI itself, not a file path.
    assertEquals(Uri.parse(FILE_URI), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    assertTrue(player.getPlayer().getPlayWhenReady());
    // A file gone from the media store opens an empty player; as on a device, a crash on any thread would end the app.
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Exceptions from any thread are collected instead of reaching the default handler, which the
    // finally block restores.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      // Id 9 is not listed, so the player finds no file.
      intent.putExtra("savedAudioPath", "content://media/external/audio/media/9");
      AudioPlayerActivity empty = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
      settle();
      assertFalse(empty.isFinishing());
      assertNull(empty.getPlayer().getCurrentMediaItem());
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
    }
    assertEquals(List.of(), crashes);
  }

  /** The audio book screen, opened with the Intent the home screen builds; the system binds its save service. */
  private static AudioBookActivity openBook() {
    LanguageModel english = new LanguageModel("English", "en", "United States", "US", Locale.US, new ArrayList<>(), null, true);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioBookActivity.class);
    intent.putExtra("language", (android.os.Parcelable) english);
    // The system binds the save service the activity asks for.
    AudioBookService service = Robolectric.buildService(AudioBookService.class).create().get();
    // Any bindService call for AudioBookService connects to this created service's binder.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), AudioBookService.class), service.getBinder());
    AudioBookActivity book = Robolectric.buildActivity(AudioBookActivity.class, intent).setup().get();
    settle();
    // The engine finishes each file it is asked to write.
    shadowOf(book.text2SpeechTask.getTts()).simulateSynthesizeToFileResult(android.speech.tts.TextToSpeech.SUCCESS);
    return book;
  }

  static final String[] LESSONS = {"Chapter one teaches counting.", "Chapter two teaches reading."};

  /** Pick file > PDF, Proceed on the warning, then a PDF of the given pages picked. */
  private static void importPdf(AudioBookActivity book, String name, String... pages) throws Exception {
    File pdf = new File(book.getFilesDir(), name);
    Document doc = new Document();
    PdfWriter.getInstance(doc, new FileOutputStream(pdf));
    doc.open();
    for (String page : pages) {
      // Each string is written on its own PDF page.
      doc.newPage();
      doc.add(new Paragraph(page));
    }
    doc.close();
    book.viewBinding.pickFileButton.performClick();
    settle();
    // The sheet tag keeps its spelling as used by the app.
    DialogFragment sheet = (DialogFragment) book.getSupportFragmentManager().findFragmentByTag("AudioBokFileOptionBottomSheet");
    sheet.getView().findViewById(R.id.pickPdfFileButton).performClick();
    settle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle();
    Intent picker = shadowOf(book).getNextStartedActivityForResult().intent;
    // Answers the picker with the generated PDF.
    shadowOf(book).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
    settle();
  }

  /** Save, name the book, pick single or multiple files, Save in the dialog; once the job is done, the done message is read and Close tapped. */
  private static String saveBook(AudioBookActivity book, String name, int fileOption) {
    book.viewBinding.saveButton.performClick();
    settle();
    DialogFragment dialog = (DialogFragment) book.getSupportFragmentManager().findFragmentByTag("FileSaveDialog");
    View view = dialog.getView();
    ((EditText) view.findViewById(R.id.file_name_field)).setText(name);
    // fileOption is a radio button id: single file or one file per page.
    view.findViewById(fileOption).performClick();
    view.findViewById(R.id.saveButton).performClick();
    // The job runs off the main thread and posts its completion there; the spinning progress bar
    // never lets the looper idle, so its tasks are run one at a time.
    for (int i = 0; i < 20000 && view.findViewById(R.id.progress_panel).getVisibility() == View.VISIBLE; i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
      if (i % 100 == 0) try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
    String done = ((TextView) view.findViewById(R.id.fileSaveMessage)).getText().toString();
    // cancelButton is the Close button shown once the job is done.
    view.findViewById(R.id.cancelButton).performClick();
    settle();
    return done;
  }

  @Test
  public void audioBookSpeaksPageAndSaveStartsJob() {
    AudioBookActivity book = openBook();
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

  @Test
  public void pdfImportShowsAndSpeaksEachPageOnItsOwnCardAndEditsOnlyIt() throws Exception {
    AudioBookActivity book = openBook();
    // A text file pick that is cancelled leaves no progress spinner over the screen.
    book.viewBinding.pickFileButton.performClick();
    settle();
    ((DialogFragment) book.getSupportFragmentManager().findFragmentByTag("AudioBokFileOptionBottomSheet"))
        .getView().findViewById(R.id.pickTxtFileButton).performClick();
    settle();
    // Cancelling the text picker must not leave a progress dialog showing.
    shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    settle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    importPdf(book, "lessons.pdf", LESSONS);
    // Play at once reads both pages, the second one never shown.
    book.viewBinding.playFab.performClick();
    settle();
    ShadowTextToSpeech tts = shadowOf(book.text2SpeechTask.getTts());
    // Both pages are spoken in order after one tap, though only the first card was ever shown;
    // surrounding whitespace is trimmed before comparing.
    assertEquals(List.of(LESSONS[0], LESSONS[1]), tts.getSpokenTextList().stream().map(String::trim).collect(java.util.stream.Collectors.toList()));
    // The pager's first child is the RecyclerView holding its cards.
    RecyclerView cards = (RecyclerView) book.viewBinding.viewPager.getChildAt(0);
    List<com.velvirel.text2speech.models.AudioBookPage> pages = ((MultiModeAdapter) book.uiUpdateTask.getAdapter()).getData();
    for (int i = 0; i < 2; i++) {
      book.viewBinding.viewPager.setCurrentItem(i, false);
      settle();
      EditText card = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.input_text_field);
      assertEquals(LESSONS[i], card.getText().toString().trim());
      assertEquals(LESSONS[i], pages.get(i).getText().trim());
    }
    // Three new pages: the fifth card reuses the first one's view; typing there edits page 5 alone.
    for (int i = 0; i < 3; i++) {
      book.viewBinding.newPageButton.performClick();
      settle();
    }
    EditText card5 = cards.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.input_text_field);
    card5.requestFocus();
    card5.setText("Notes");
    // The edit lands only in page 5's data, and page 1 keeps its lesson text.
    assertEquals("Notes", pages.get(4).getText());
    assertEquals(LESSONS[0], pages.get(0).getText().trim());
  }

  @Test
  public void saveRightAfterPdfImportWritesBothPagesAndASecondPdfItsOwn() throws Exception {
    AudioBookActivity book = openBook();
    importPdf(book, "lessons.pdf", LESSONS);
    saveBook(book, "lessons_book", R.id.singleFileOption);
    File books = new File(book.getExternalFilesDir(null), "Saved_Files/Audio_Books");
    assertEquals(LESSONS[0] + "\n" + LESSONS[1],
        new String(Files.readAllBytes(new File(books, "lessons_book/lessons_book.mp3").toPath())).replaceAll("\\s*\n\\s*", "\n").trim());
    // Standing on page 2, a second PDF is imported on the same screen: the pager goes back to its
    // first page, and the book is saved as one file a page.
    book.viewBinding.viewPager.setCurrentItem(1, false);
    settle();
    String[] verses = {"Verse one is about the moon.", "Verse two is about the tide."};
    importPdf(book, "verses.pdf", verses);
    // After the second import the pager is back on page 1 of 2.
    assertEquals(0, book.viewBinding.viewPager.getCurrentItem());
    assertEquals("1/2", book.viewBinding.pagePositionText.getText().toString());
    saveBook(book, "verses_book", R.id.multipleFileOption);
    for (int i = 0; i < 2; i++) {
      // The multiple-file option writes parts named _part_1 and _part_2, one per page.
      assertEquals(verses[i], new String(Files.readAllBytes(new File(books, "verses_book/verses_book_part_" + (i + 1) + ".mp3").toPath())).trim());
    }
  }

  @Test
  public void savedBooksEndWithTheDoneMessageAndAreListedWithTheirFilesUnderAudioBookOutput() {
    for (String name : new String[] {"book1", "book2"}) {
      AudioBookActivity book = openBook();
      ((MultiModeAdapter) book.uiUpdateTask.getAdapter()).getData().get(0).setText("Hello " + name);
      // The save dialog closes its progress with the done message.
      assertTrue(saveBook(book, name, R.id.singleFileOption).startsWith("Saved successfully to "));
    }
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.viewBinding.navigationView.getMenu().performIdentifierAction(R.id.saved_audio_menu, 0);
    settle();
    ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.savedFileTabs)).getTabAt(1).select();
    settle();
    RecyclerView books = home.findViewById(R.id.savedAudioBookList);
    books.measure(1000, 1000);
    books.layout(0, 0, 1000, 1000);
    assertEquals(2, books.getAdapter().getItemCount());
    java.util.Set<String> titles = new java.util.HashSet<>();
    for (int i = 0; i < 2; i++) {
      titles.add(((TextView) books.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.audioBookOutputTitle)).getText().toString());
    }
    // Titles are compared as a set because row order is not asserted.
    assertEquals(java.util.Set.of("book1", "book2"), titles);
    View first = books.findViewHolderForAdapterPosition(0).itemView;
    String name = ((TextView) first.findViewById(R.id.audioBookOutputTitle)).getText().toString();
    first.performClick();
    settle();
    RecyclerView files = home.findViewById(R.id.fileList);
    files.measure(1000, 1000);
    files.layout(0, 0, 1000, 1000);
    assertEquals(1, files.getAdapter().getItemCount());
    // A single-file book holds one file named after the book.
    assertEquals(name + ".mp3", ((TextView) files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.audio_title)).getText().toString());
  }

  @Test
  public void saveOfAnEmptyPageSaysThereIsNoText() {
    AudioBookActivity book = openBook();
    book.viewBinding.saveButton.performClick();
    settle();
    // With nothing typed, Save stops at a toast instead of opening the dialog.
    assertEquals("There is no text to save.", ShadowToast.getTextOfLatestToast());
  }
}
