/*
 * Checks the pure speech helpers without Android: paragraph splitting with source offsets,
 * effect-tag matching and blanking, timeline seek and sleep-timer rules, and sealing text under a
 * key. Each test calls the helpers' singleton instances directly and compares their results with
 * values worked out from the input strings, so no state or call order links one test to another.
 */
package com.velvirel.text2speech.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The pure speech rules the players and the Pro speech screens rest on. */
public class SpeechRulesTest {

  @Test
  public void paragraphsKeepSourceOffsetsAndStayUnderTheLimit() {
    // The two leading spaces put the first paragraph at offset 2 and the blank line splits it from
    // the second, so offsets must point into the untrimmed text.
    String text = "  First line.\n\nSecond line.";
    List<SpeechParagraphs.Paragraph> p = SpeechParagraphs.INSTANCE.split(text);
    assertEquals(2, p.size());
    assertEquals("First line.", p.get(0).getText());
    assertEquals(2, p.get(0).getStart());
    assertEquals(text.indexOf("Second"), p.get(1).getStart());

    StringBuilder longLine = new StringBuilder();
    // Thirty sentences of about 20 characters each come to roughly 590 characters, well over the
    // 320-character limit checked below, so the splitter has to break between sentences.
    for (int i = 0; i < 30; i++) longLine.append("Sentence number ").append(i).append(". ");
    List<SpeechParagraphs.Paragraph> wrapped = SpeechParagraphs.INSTANCE.split(longLine.toString());
    assertTrue(wrapped.size() > 1);
    for (SpeechParagraphs.Paragraph q : wrapped) {
      assertTrue(q.getText().length() <= 320);
      assertTrue(q.getText(), q.getText().endsWith("."));
      // Each piece must equal the source substring at its own start offset, so wrapping neither
      // drops nor rewrites characters inside a piece.
      assertEquals(q.getText(), longLine.substring(q.getStart(), q.getStart() + q.getText().length()));
    }
    // An offset at the very end of the text maps to the index of the last paragraph.
    assertEquals(wrapped.size() - 1, SpeechParagraphs.INSTANCE.indexAt(wrapped, longLine.length(), 1f));
    // A long line with no sentence end is cut at its last space before the limit, not after each word.
    assertEquals(2, SpeechParagraphs.INSTANCE.split("word ".repeat(80).trim()).size());
  }

  @Test
  public void effectTokensMatchLongestKnownTagOnly() {
    String text = "Ha <chuckles> and <unknown> end";
    List<EffectTokens.Token> tokens = EffectTokens.INSTANCE.findTokens(text);
    assertEquals(1, tokens.size());
    assertEquals("chuckles", tokens.get(0).getTag());
    // Stripping removes only the known tag, which leaves the spaces that stood around it side by
    // side, while the unknown tag stays as plain text.
    assertEquals("Ha  and <unknown> end", EffectTokens.INSTANCE.strip(text));
    String blank = EffectTokens.INSTANCE.blankForDeviceVoice(text);
    // Blanking keeps the source length, so offsets reported while the device voice speaks still
    // line up with the shown text: the 10-character tag becomes 10 spaces between the two existing
    // ones, 12 in all.
    assertEquals(text.length(), blank.length());
    assertEquals("Ha            and <unknown> end", blank);
  }

  @Test
  public void seekRewindAndSleepRules() {
    List<SpeechTimeline.Segment> segs = Arrays.asList(
        new SpeechTimeline.Segment("a", 0, 10000, Collections.emptyList()),
        new SpeechTimeline.Segment("b", 10000, 20000, Collections.emptyList()));
    SpeechPlayerLogic logic = SpeechPlayerLogic.INSTANCE;
    // From 500 ms into the first segment the next target is the second segment's start, 10000;
    // from inside the last segment there is none, so null.
    assertEquals(Long.valueOf(10000), logic.nextTarget(segs, 500));
    assertNull(logic.nextTarget(segs, 15000));
    // At 1.2 s into the second segment rewind goes to the previous segment's start, 0, while at 2
    // s in it goes back to the current segment's start, 10000.
    assertEquals(0, logic.previousTarget(segs, 11200));
    assertEquals(10000, logic.previousTarget(segs, 12000));
    // 19950 is 50 ms before the segment's end, with looping switched on.
    assertTrue(logic.shouldLoopSegment(segs.get(1), 19950, true));
    // 61001 ms is shown as 1:02, so the remaining time is rounded up to whole seconds; nothing
    // remaining gives null.
    assertEquals("1:02", logic.sleepRemaining(61001, 0));
    assertNull(logic.sleepRemaining(0, 0));
  }

  @Test
  public void sealedTextOpensOnlyWithItsKey() throws Exception {
    byte[] key = new byte[16];
    byte[] other = new byte[16];
    other[0] = 1;
    String sealed = SpeechCrypto.INSTANCE.encrypt(key, "hi");
    // The sealed form begins with the prefix and has a fixed length for this two-character input.
    assertTrue(sealed.startsWith(SpeechCrypto.PREFIX));
    assertEquals(SpeechCrypto.PREFIX.length() + 60, sealed.length());
    assertEquals("hi", SpeechCrypto.INSTANCE.decrypt(key, sealed));
    // A key that differs in a single byte opens nothing, and a prefixed body too short to hold
    // sealed data also gives null.
    assertNull(SpeechCrypto.INSTANCE.decrypt(other, sealed));
    assertNull(SpeechCrypto.INSTANCE.decrypt(key, SpeechCrypto.PREFIX + "abc"));
    // The gender comes from a voice label written as the name, an em dash and a style word.
    assertEquals(VoiceGender.FEMALE, PremiumVoices.INSTANCE.gender("Kore \u2014 Firm"));
  }
}
