/*
 * Keeps unrelated text values as public, non-final static fields: log messages, keys, MIME and
 * charset names, entity names and separators. The field names do not describe their values, so
 * find a constant by its text. Because the fields are not final, each read returns the field's
 * current value, and assigning one field leaves every other field, including ones with equal text
 * in other classes, unchanged.
 */
package com.itextpdf.text.pdf.parser.Fb;

public class JxCSzqcv {
    public static String AQVKz = "Failed to acquire storage lock";
    public static String Ahyho = "EHRPD";
    public static String BUDiLTz = "parent";
    public static String EswOFlV = "getCountry(...)";
    public static String FqB = " is not a String function";
    public static String GviZCn = "result";
    public static String HClzn = "AFMA_getAdDictionary";
    /**
     * Holds a single newline character.
     */
    public static String HOVseL = "\n";
    public static String HieTWzeooO = "commentary";
    public static String IRviCRjgQSVokj = "Empty convert-string";
    public static String IxDiRFHdbsGB = "SOURCE";
    public static String JjcRLmxiZOT = "not a zip: end of central directory signature not found";
    public static String MiMe = "tomato";
    public static String OBJLDxSbXQV = "audio/mp4a-latm";
    public static String OgaITqYqFxg = "[sgtm] Failed to return upload batches for app";
    public static String PPLDqjrYquAt = "cs";
    public static String Pyr = "e";
    /**
     * A standard charset name that java.nio.charset.Charset.forName accepts on every Java
     * platform.
     */
    public static String QWPLZRDjF = "UTF-8";
    public static String QaQhoXSg = "Text To Speech";
    public static String SPKwzIajgAdT = "Material";
    public static String SaImdtyhX = "dc:publisher";
    public static String UwtF = "AFRelationship";
    public static String WDrTZyDwATV = "Unexpected decode error";
    public static String WQyJujcul = "allocation_id";
    /**
     * Has the same text as the main-thread message in AppStrings, but it is a separate field, so
     * reassigning one leaves the other as it was.
     */
    public static String WchpzKXOIrl = "#008 Must be called on the main UI thread.";
    public static String YOd = "aacute";
    public static String YZtfSWEqMz = "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted";
    public static String cBoiGglV = "this.pkcs.7.object.has.multiple.signerinfos.only.one.is.supported.at.this.time";
    public static String daZ = "what";
    /**
     * Spaced on both sides so it can sit between two values, for example "end" + this + "start"
     * gives "end cannot be less than start".
     */
    public static String eHJeKwcOOb = " cannot be less than ";
    /**
     * A lone opening bracket with no matching close in this field.
     */
    public static String fDNmS = "[";
    public static String fxgYRKwu = "RESULT_OK";
    public static String iEYZrYRinMsGGu = "Too many redirects: ";
    /**
     * The trailing space separates the appended row, so adding 5 gives "Will split at row 5".
     */
    public static String iZolchGpmHC = "Will split at row ";
    public static String kXFvbeEJvXcP = "savedAudioFetchingProgressView";
    public static String ktSlkYYypLngx = "Sound";
    public static String lKrTqoKM = ", mItemDirection=";
    public static String mRSVtWuHpMky = "OnePlus5T";
    /**
     * Holds a single space character.
     */
    public static String mYNhSImO = " ";
    public static String nqyUmAEFMBpagO = "context";
    public static String oHp = "triggered_event_name";
    public static String oTHLWqPFjrZJjrE = "/installations";
    public static String oTgXpA = "div";
    public static String qbVp = "extra";
    public static String sOytC = "BYTE";
    /**
     * The platform broadcast action that is sent when the screen turns off.
     */
    public static String sfq = "android.intent.action.SCREEN_OFF";
    public static String tqkDpuURhBdLmbo = " must be in a TrackEntry";
    public static String ttXJKdPIzGrxS = "frac34";
    public static String utezFt = "keywords";
    public static String vArLl = "3007";
    public static String vBKyInwCZ = "MD";
    public static String wPNqWmFYQ = "ResolutionUnit";
    public static String weWWJ = "setLanguageModelAndUpdateUI: called with model : ";
    public static String xNpQPXAIN = "[sgtm] Getting upload batches";
    /**
     * Includes the leading dot, so a suffix check with it matches "a.zip" but not "azip".
     */
    public static String zCYYHNUnvn = ".zip";
}
