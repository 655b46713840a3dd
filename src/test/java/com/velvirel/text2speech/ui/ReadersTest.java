/*
 * Drives the PDF reader and the website reader the way a user reaches them from the home screen,
 * and checks speech, highlighting, zoom and chunking under Robolectric. ShadowPdfProcessor stands
 * in for PdfRenderer's native side, so a PdfBox-built file opens with real page sizes and blank
 * renders. No real engine runs: engine() captures each reader's UtteranceProgressListener, and the
 * tests call onStart, onRangeStart and onDone themselves. openWebsite stores the website reader's
 * listener in websiteEngine for the test that follows, and page() then feeds the page script's
 * word list back to the reader.
 */
package com.velvirel.text2speech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import app.pdfreader.PageChunkBuilder;
import app.reader.listeners.SpeechChunk;
import app.reader.listeners.WordRange;
import com.google.android.material.textfield.TextInputLayout;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.models.PdfTextChunk;
import com.velvirel.text2speech.models.PdfWordHighlight;
import com.velvirel.text2speech.ui.home.HomeActivity;
import com.velvirel.text2speech.ui.pdfReader.PDFReaderActivity;
import com.velvirel.text2speech.ui.websiteReader.WebsiteReaderActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The PDF and website readers, opened from the home screen's cards as the user opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadersTest.ShadowPdfProcessor.class)
public class ReadersTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** PdfRenderer's native pdfium side, absent on the host: page sizes read with PdfBox, pages left blank. */
  @Implements(className = "android.graphics.pdf.PdfProcessor")
  public static class ShadowPdfProcessor {
    /**
     * Filled by create in document order, so the page getters and indexes below are only valid
     * after create has run.
     */
    private final List<PDRectangle> pages = new ArrayList<>();
    @Implementation protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
      // Only each page's media box is kept; the PdfBox document is closed as soon as the boxes are
      // copied.
      try (PDDocument doc = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
        for (PDPage page : doc.getPages()) pages.add(page.getMediaBox());
      }
    }
    @Implementation protected int getNumPages() { return pages.size(); }
    /**
     * The cast drops fractional points; a default PdfBox page is Letter size, so this gives 612
     * wide and 792 high.
     */
    @Implementation protected int getPageWidth(int i) { return (int) pages.get(i).getWidth(); }
    @Implementation protected int getPageHeight(int i) { return (int) pages.get(i).getHeight(); }
    /**
     * Rendering and page retention do nothing, so every bitmap stays as allocated and only page
     * geometry reaches the reader.
     */
    @Implementation protected void renderPage(int i, Bitmap b, Rect clip, Matrix m, RenderParams p, boolean print) {}
    @Implementation protected void retainPage(int i) {}
    @Implementation protected void releasePage(int i) {}
  }

  private HomeActivity home() {
    // Marks the welcome screen as shown in the "rateus_popup" preferences before the activity is
    // built, so setup already sees the flag; commit writes it synchronously.
    app.getSharedPreferences("rateus_popup", 0).edit().putBoolean("welcome_screen_shown", true).commit();
    return idle(Robolectric.buildActivity(HomeActivity.class).setup().get());
  }

  /**
   * Drains the main looper and hands back its argument, so a value can be read only after the work
   * it queued has run.
   */
  private static <T> T idle(T value) {
    ShadowLooper.idleMainLooper();
    return value;
  }

  private static void click(View view) {
    view.performClick();
    ShadowLooper.idleMainLooper();
  }

  /** The engine's side: init succeeds, then the test reports each utterance's progress itself. */
  private static UtteranceProgressListener engine(TextToSpeech tts) {
    // Reports a successful init by hand, since no real engine calls back.
    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // The listener is read only after the looper drains, so anything the init callback posted has
    // already run.
    UtteranceProgressListener listener = idle(shadowOf(tts).getUtteranceProgressListener());
    // Detaching it from the engine leaves the captured listener in the test's hands alone; every
    // progress event after this comes from the test.
    tts.setOnUtteranceProgressListener(null);
    return listener;
  }

  /** Two paragraphs on page 1, one line on page 2. */
  private File pdf() throws IOException {
    // PdfBox on Android must be initialised with a context before it can load the Helvetica font
    // used below.
    PDFBoxResourceLoader.init(app);
    File file = new File(app.getFilesDir(), "two pages.pdf");
    try (PDDocument doc = new PDDocument()) {
      for (String[] lines : new String[][] {{"Hello brave world.", "Second paragraph here."}, {"Last page."}}) {
        PDPage page = new PDPage();
        doc.addPage(page);
        try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
          text.beginText();
          text.setFont(PDType1Font.HELVETICA, 14);
          // Text starts at y 900 and each line first moves 200 points down, so page 1 draws its
          // lines at y 700 and 500. That wide gap is what makes them two paragraphs.
          text.newLineAtOffset(72, 900);
          for (String line : lines) {
            text.newLineAtOffset(0, -200);
            text.showText(line);
          }
          text.endText();
        }
      }
      doc.save(file);
    }
    return file;
  }

  /** Home's PDF card, Proceed on the warning, then the PDF picked. */
  private PDFReaderActivity openPdfFromHome() throws Exception {
    File file = pdf();
    HomeActivity home = home();
    // The PDF card shows a warning dialog first; Proceed is its positive button.
    click(home.findViewById(R.id.cardReadPDFFile));
    click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
    // Answers the document picker with the generated file, as if the user had chosen it.
    shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    // Home reacts to the pick by starting the reader; that Intent is reused to build the reader
    // directly.
    Intent intent = idle(shadowOf(home)).getNextStartedActivity();
    PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();
    // Text extraction runs off the main thread: this polls up to 400 times, 50 ms apart (about 20
    // s), idling the looper each round until chunks appear.
    for (int i = 0; i < 400 && reader.getViewModel().getChunks().isEmpty(); i++, ShadowLooper.idleMainLooper()) Thread.sleep(50);
    return reader;
  }

  @Test
  public void pdfPickedOnHomeIsReadChunkByChunkWithTheSpokenWordBoxed() throws Exception {
    PDFReaderActivity reader = openPdfFromHome();
    assertEquals(2, reader.getViewModel().getPages().size());
    List<PdfTextChunk> chunks = reader.getViewModel().getChunks();
    TextToSpeech tts = reader.ttsController.getTts();
    UtteranceProgressListener engine = engine(tts);
    View play = reader.findViewById(R.id.playFab);
    play.performClick();
    // One tap queues every chunk at once, one utterance per chunk, across both pages.
    assertEquals(Arrays.asList("Hello brave world.", "Second paragraph here.", "Last page."), shadowOf(tts).getSpokenTextList());
    String first = chunks.get(0).getId();
    engine.onStart(first);
    // Characters 6 to 11 of "Hello brave world." are "brave", the chunk's second word (index 1),
    // so only its boxes should be highlighted.
    engine.onRangeStart(first, 6, 11, 0);
    ShadowLooper.idleMainLooper();
    assertEquals(Integer.valueOf(0), reader.getPageAdapter().getHighlightPageIndex());
    assertEquals(chunks.get(0).getWordHighlights().get(1).getBoundsOnPdfPage(), reader.getPageAdapter().getHighlightedRects());
    // Pause, then play again: speech resumes at the last reported word, so the fourth utterance
    // starts at "brave".
    play.performClick();
    play.performClick();
    assertEquals("brave world.", shadowOf(tts).getSpokenTextList().get(3));
    engine.onStart(chunks.get(2).getId());
    // Playing must last until the final chunk is done, not merely started.
    assertTrue("still playing while the last chunk is spoken", idle(reader.getViewModel()).isPlaying());
    engine.onDone(chunks.get(2).getId());
    assertFalse(idle(reader.getViewModel()).isPlaying());
  }

  @Test
  public void pdfTextIsChunkedByParagraphWithinAPageAndEachWordKeepsItsRangeAndBoxes() throws Exception {
    List<PdfTextChunk> chunks;
    try (PDDocument doc = PDDocument.load(pdf())) {
      PageChunkBuilder builder = new PageChunkBuilder(doc);
      builder.getText(doc);
      // flushChunk is called after getText, before the chunk list is read.
      builder.flushChunk();
      chunks = builder.getChunks();
    }
    // Three chunks: two paragraphs on page 1 and one on page 2.
    assertEquals(3, chunks.size());
    assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(chunks.get(0).getPageIndex(), chunks.get(1).getPageIndex(), chunks.get(2).getPageIndex()));
    for (PdfTextChunk chunk : chunks) {
      assertFalse(chunk.getBoundsOnPdfPage().isEmpty());
      for (PdfWordHighlight w : chunk.getWordHighlights()) {
        // Each word's character range must cut exactly its own text out of the chunk. Each word
        // sits on one line, so it has one box.
        assertEquals(w.getText(), chunk.getText().substring(w.getStartCharIndex(), w.getEndCharIndex()));
        assertEquals(1, w.getBoundsOnPdfPage().size());
      }
    }
    assertEquals(Arrays.asList("Second", "paragraph", "here."), chunks.get(1).getWordHighlights().stream().map(PdfWordHighlight::getText).collect(Collectors.toList()));
  }

  @Test
  public void pinchZoomStaysBetweenOneAndFourTimes() throws Exception {
    PDFReaderActivity reader = openPdfFromHome();
    View pages = reader.findViewById(R.id.pdfPageList);
    // A span growing 20-fold (200 to 4000) would overshoot; the zoom must stop at 4, and the
    // adapter must show the same value.
    pinch(pages, 200, 4000);
    assertEquals(4f, reader.getViewModel().getZoomLevel(), 0f);
    assertEquals(4f, reader.getPageAdapter().getZoom(), 0f);
    // Shrinking 40-fold, from 4000 to 100, must stop at 1.
    pinch(pages, 4000, 100);
    assertEquals(1f, reader.getViewModel().getZoomLevel(), 0f);
  }

  /** Two fingers down, moved from one span apart to the other in 20 steps, then one lifted. */
  private static void pinch(View view, float from, float to) {
    MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    fingers[1].id = 1;
    // Step 0 puts the second finger down, steps 1 to 20 move it, and step 21 lifts it. Math.min
    // holds the last two steps at the final span, so the lift happens where the move ended.
    for (int i = 0; i <= 21; i++) {
      float span = from + (to - from) * Math.min(i, 20) / 20;
      MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
      // Fingers sit symmetrically around x 500: a span of 200 puts them at 400 and 600.
      at[0].x = 500 - span / 2;
      at[1].x = 500 + span / 2;
      int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 0x100 : i == 21 ? MotionEvent.ACTION_POINTER_UP | 0x100 : MotionEvent.ACTION_MOVE;
      // Each step is 20 ms later than the one before.
      view.dispatchTouchEvent(MotionEvent.obtain(0, 20L * i, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }
  }

  private static View websiteSheet(HomeActivity home) {
    click(home.findViewById(R.id.cardReadWebsite));
    // The URL sheet is a child of one of home's fragments, so every top-level fragment's child
    // manager is searched for its tag.
    return home.getSupportFragmentManager().getFragments().stream().map(f -> f.getChildFragmentManager()
        .findFragmentByTag("WebsiteUrlInputBottomSheet")).filter(Objects::nonNull).findFirst().get().requireView();
  }

  @Test
  public void websiteCardRefusesAnEmptyAddressAndHandsATypedOneToTheReader() {
    HomeActivity home = home();
    View sheet = websiteSheet(home);
    // An empty field must show the empty-URL error and start nothing.
    sheet.findViewById(R.id.readWebsiteButton).performClick();
    assertEquals(app.getString(R.string.website_url_empty), ((TextInputLayout) sheet.findViewById(R.id.urlInputLayout)).getError());
    assertNull(shadowOf(home).getNextStartedActivity());
    ((EditText) sheet.findViewById(R.id.urlInputField)).setText(" example.org ");
    sheet.findViewById(R.id.readWebsiteButton).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(WebsiteReaderActivity.class.getName(), intent.getComponent().getClassName());
    // The typed address reaches the reader trimmed of its surrounding spaces.
    assertEquals("example.org", intent.getStringExtra("website_url"));
  }

  /**
   * Set by openWebsite, read by the test that opened the page.
   */
  private UtteranceProgressListener websiteEngine;

  /** The reader opened from home's website card with this address typed, its engine ready. */
  private WebsiteReaderActivity openWebsite(String address) {
    HomeActivity home = home();
    View sheet = websiteSheet(home);
    ((EditText) sheet.findViewById(R.id.urlInputField)).setText(address);
    sheet.findViewById(R.id.readWebsiteButton).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    WebsiteReaderActivity reader = idle(Robolectric.buildActivity(WebsiteReaderActivity.class, intent).setup().get());
    websiteEngine = engine(reader.websiteTtsController.getTts());
    return reader;
  }

  /** The last loaded page finishes, and its script returns these words. */
  private static WebsiteReaderActivity page(WebsiteReaderActivity reader, List<String> words) {
    WebView web = reader.findViewById(R.id.websiteView);
    // Finishes loading the last requested URL; the reader then evaluates its extraction script,
    // whose callback is answered next.
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    String json = new JSONObject(Collections.singletonMap("words", new JSONArray(words))).toString();
    // JSONObject.quote wraps the JSON as a string literal, the form in which evaluateJavascript
    // delivers a string result.
    shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(json));
    return reader;
  }

  /** Reads page one, then page two typed in the reader's address field; returns what reached the engine. */
  private static List<String> twoPages(WebsiteReaderActivity reader) {
    page(reader, Arrays.asList("Page", "one."));
    EditText field = reader.findViewById(R.id.linkInputField);
    field.setText("localhost:8080/two");
    field.onEditorAction(EditorInfo.IME_ACTION_GO);
    assertEquals("https://localhost:8080/two", shadowOf((WebView) reader.findViewById(R.id.websiteView)).getLastLoadedUrl());
    page(reader, Arrays.asList("Page", "two."));
    return shadowOf(reader.websiteTtsController.getTts()).getSpokenTextList();
  }

  @Test
  public void withTheSwitchOnEachPageIsReadOnceExtractedWithNoTap() {
    // Autoplay is on by default, so each extracted page is spoken without a tap.
    assertEquals(Arrays.asList("Page one.", "Page two."), twoPages(openWebsite("localhost:8080/one")));
  }

  @Test
  public void withTheSwitchOffNoPageIsReadUntilPlay() {
    WebsiteReaderActivity reader = openWebsite("localhost:8080/one");
    // Tapping the option row turns autoplay off.
    click(reader.findViewById(R.id.webOptionContainer));
    assertFalse(reader.getViewModel().getAutoplay());
    assertEquals(Collections.emptyList(), twoPages(reader));
    click(reader.findViewById(R.id.playFab));
    // Play then reads the page currently shown, which is page two.
    assertEquals("Page two.", shadowOf(reader.websiteTtsController.getTts()).getLastSpokenText());
  }

  @Test
  public void websiteReaderPlaysThePageMarksTheSpokenWordStopsAndTakesANewRate() {
    // The " " entry is a word of its own in the script's list, but it adds no extra space to the
    // spoken text.
    WebsiteReaderActivity reader = page(openWebsite("example.org"), Arrays.asList("Hello", " ", "brave", "world."));
    SpeechChunk chunk = reader.getViewModel().getChunks().get(0);
    TextToSpeech tts = reader.websiteTtsController.getTts();
    UtteranceProgressListener engine = websiteEngine;
    View play = reader.findViewById(R.id.playFab);
    assertEquals("Hello brave world.", shadowOf(tts).getLastSpokenText());
    engine.onStart(chunk.getId());
    engine.onRangeStart(chunk.getId(), 6, 11, 0);
    WebView web = idle(reader.findViewById(R.id.websiteView));
    // Characters 6 to 11 are "brave". It is word 2 in the page's list because the " " entry is
    // word 1, and that list index is passed to the page script.
    assertEquals("window.__ttsReader && window.__ttsReader.highlightWord(2);", shadowOf(web).getLastEvaluatedJavascript());
    play.performClick();
    play.performClick();
    // Pause and play resume at "brave", the last word reported.
    assertEquals("brave world.", shadowOf(tts).getLastSpokenText());
    reader.findViewById(R.id.stopPlaybackFab).performClick();
    assertTrue(shadowOf(tts).isStopped());
    assertFalse(reader.getViewModel().isPlaying());
    click(reader.findViewById(R.id.audioConfigButton));
    DialogFragment sheet = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("WebsiteAudioConfigBottomSheet");
    ((SeekBar) sheet.requireView().findViewById(R.id.speedSeekBar)).setProgress(50);
    assertEquals(1.7f, reader.websiteTtsController.getSpeechRate(), 0.001f);
  }

  @Test
  public void websiteWordsAreChunkedAtASentenceEndPast80CharactersOrBefore180() {
    // Fifteen "wordy" and "stop." make 16 words and 95 characters with spaces: past 80, so the
    // chunk ends at the sentence.
    List<String> words = new ArrayList<>(Collections.nCopies(15, "wordy"));
    words.add("stop.");
    words.addAll(Collections.nCopies(40, "xxxx"));
    List<SpeechChunk> chunks = page(openWebsite("example.org"), words).getViewModel().getChunks();
    assertEquals(3, chunks.size());
    assertTrue(chunks.get(0).getText().endsWith("wordy stop."));
    // Of the 40 "xxxx" words, 36 make 36*4+35 = 179 characters; a 37th would give 184, beyond 180.
    assertEquals(179, chunks.get(1).getText().length());
    assertEquals("xxxx xxxx xxxx xxxx", chunks.get(2).getText());
    // The second chunk's first entry is page word 16, at characters 0 to 4 of its chunk.
    assertEquals(new WordRange(16, 0, 4), chunks.get(1).getWordRanges().get(0));
  }
}
