/*
 * Holds a mix of message texts, keys, class names, glyph and type names and short tokens in one
 * singleton, each as a public static field readable and writable from Java without accessors.
 * Values are plain literals set when the object is first loaded, and nothing here checks or
 * combines them. Callers therefore depend on the exact text, including the trailing spaces on
 * prefix entries such as codecQueryFailedMessage and youHavePrefix.
 */
package common.strings

/** Holds shared string values. */
object SharedStrings {
    @JvmField var popupEpicenterMessage = "Could not find method setEpicenterBounds(Rect) on PopupWindow. Oh well."
    @JvmField var orBuilderListName = "OrBuilderList"
    @JvmField var multiRowAlignKey = "multiRowAlign"
    /**
     * Contains two spaces between 'scroll' and 'or', and any code comparing against this text must
     * match them exactly.
     */
    @JvmField var decorationScrollErrorMessage = "Cannot remove item decoration during a scroll  or layout"
    @JvmField var structArrayValueMessage = "Structs and arrays can't have values"
    @JvmField var codabarStartStopMessage = "in.codabar.start.stop.characters.are.only.allowed.at.the.extremes"
    @JvmField var iabPurposeName = "IAB_TCF_PURPOSE_CREATE_A_PERSONALISED_CONTENT_PROFILE"
    @JvmField var flagRetrieverProxyClassName = "com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy"
    @JvmField var vendingPackageName = "com.android.vending"
    @JvmField var codecQueryFailedMessage = "Failed to query codec "
    @JvmField var failedRequirementMessage = "Failed requirement."
    @JvmField var guilsinglrightName = "guilsinglright"
    @JvmField var lateLoadUrlsKey = "late_load_urls"
    @JvmField var invalidRunDirectionMessage = "invalid.run.direction.1"
    @JvmField var sdkVersionString = "a.1.5.2-google_20241009"
    @JvmField var goToName = "GoTo"
    @JvmField var code3004 = "3004"
    /**
     * The trailing space after the colon lets the number be appended, giving '...service number:
     * 7'.
     */
    @JvmField var invalidExtendedServiceNumberMessage = "Invalid extended service number: "
    @JvmField var uint64TypeName = "UINT64"
    @JvmField var nullEntryValueMessage = "null value in entry: "
    @JvmField var youHavePrefix = "You have "
    @JvmField var styleKey = "style"
    @JvmField var pdfaIdKey = "pdfaid"
    @JvmField var opaqueToken = "uFOVy"
    @JvmField var bsKey = "bs"
    @JvmField var javascriptEngineListenerTag = "SdkJavascriptFactory.loadJavascriptEngine.setLoadedListener"
    @JvmField var lastFetchTimeKey = "last_fetch_time_in_millis"
    @JvmField var ograveName = "ograve"
    @JvmField var dashSeparator = "----"
    @JvmField var keyName = "key"
    @JvmField var vstLabel = "vst"
    @JvmField var targetVersionKey = "targetVersion"
    @JvmField var uiOrientationLabel = " uiOrientation"
    @JvmField var emptyString = ""
    @JvmField var idTypeKey = "idtype"
    @JvmField var logKey = "log"
    @JvmField var phoneKey = "phone"
    @JvmField var conscryptClassName = "org.conscrypt.Conscrypt"
    @JvmField var trueHdCodecId = "A_TRUEHD"
    @JvmField var qKey = "q"
    @JvmField var reflectedNameD = "zzaD"
    /**
     * comma has no space and commaSeparator has one, so joining a and b gives 'a,b' or 'a, b'
     * depending on which is used.
     */
    @JvmField var comma = ","
    @JvmField var zeroString = "0"
    @JvmField var coroutineInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var contextKey = "context"
    @JvmField var commaSeparator = ", "
    /**
     * Ends with a space, so it needs text after it to form a sentence, as in typeArgumentPrefix +
     * name.
     */
    @JvmField var typeArgumentPrefix = "Type argument "
    @JvmField var leftName = "LEFT"
    @JvmField var stateKey = "state"
    @JvmField var intentDataParseErrorMessage = "Error parsing the intent data."
    @JvmField var crashlyticsTag = "FirebaseCrashlytics"
    @JvmField var adWebViewNullMessage = "AdWebView is null"
}
