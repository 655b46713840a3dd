/*
 * Gathers text used elsewhere into one singleton: preference and flag keys, codec and charset
 * names, reflection names and ready-made error and log messages. Every entry is a public mutable
 * static field with no getter, so Java and Kotlin callers read the field directly. Any caller can
 * reassign a field at runtime, and every later reader in the process then sees the new value. The
 * object is created on first access, and each field holds its literal until something writes to
 * it, so there is no call order to keep.
 */
package app.diagnostics

/** Holds shared string values. */
object DiagnosticStrings {

    @JvmField var externalSurroundSoundEnabledKey = "external_surround_sound_enabled"

    @JvmField var jazzName = "Jazz"
    
    @JvmField var permissionsExtraKey = "androidx.activity.result.contract.extra.PERMISSIONS"
    /**
     * Same text as protobufSizeLimitMessage, but the two are separate fields, so reassigning one
     * leaves the other unchanged and an edit meant for both must touch both.
     */
    @JvmField var protobufSizeLimitAltMessage = "Protocol message was too large.  May be malicious.  Use CodedInputStream.setSizeLimit() to increase the size limit. If reading multiple messages, consider resetting the counter between each message using CodedInputStream.resetSizeCounter()."
    @JvmField var notForegroundedMessage = "App has not yet foregrounded. Using previously stored session."
    @JvmField var opusDecoderName = "c2.android.opus.decoder"
    @JvmField var atomHeaderLengthMessage = "Atom size less than header length (unsupported)."
    @JvmField var sgtmBatchesAvailableMessage = "[sgtm] App Receiver notified batches are available"
    /**
     * Ends with a space after the colon, so a page number appended directly reads as '...Expected
     * page number: 3'.
     */
    @JvmField var dictionaryPageMismatchMessage = "The dictionaries refer to different pages. Expected page number: "
    @JvmField var bstarDisplayImpressionEnabledKey = "gads:bstar_display_count_impression_url_param:enabled"
    @JvmField var gsonAccessFilterMessage = "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers."
    @JvmField var resultPath = "/result"
    @JvmField var numberClassName = "java.lang.Number"
    @JvmField var reflectedNameI = "zzi"
    /**
     * The leading comma and trailing equals sign make this a fragment: prefix + sizesSeparator +
     * "[2, 4]" reads as '..., sizes=[2, 4]'.
     */
    @JvmField var sizesSeparator = ", sizes="
    @JvmField var elementsKey = "elements"
    @JvmField var measurementStartAction = "com.google.android.gms.measurement.START"
    @JvmField var mdatNegativeOffsetMessage = "Offset to end of mdat was negative."
    @JvmField var sharedPreferencesPlaceholder = "getSharedPreferences(...)"
    /**
     * The trailing space lets a value follow directly, as in unableToDecodePrefix + name.
     */
    @JvmField var unableToDecodePrefix = "Unable to decode "
    @JvmField var rewardItemClassName = "com.google.android.gms.ads.internal.rewarded.client.IRewardItem"
    @JvmField var rewardedPrecachePoolSizeKey = "gads:rewarded_precache_pool:size"
    @JvmField var sdkVersionPlaceholder = "@gw_sdkver@"
    @JvmField var bitmapName = "Bitmap"
    @JvmField var nativeKey = "native"
    @JvmField var tutorialChooseLanguageKey = "tutorial_choose_language"
    @JvmField var bodyHeaderTagKey = "body_header_tag"
    @JvmField var arm64AbiName = "arm64-v8a"
    @JvmField var globalMetricsKey = "globalMetrics"
    @JvmField var scaleXKey = "scaleX"
    @JvmField var renderConfigInitName = "render-config-init"
    @JvmField var utf16LeCharsetName = "UTF-16LE"
    @JvmField var iKey = "i"
    /**
     * Kept in dotted numeric form with no surrounding spaces, so any text comparison against it
     * must match exactly.
     */
    @JvmField var md5OidString = "1.2.840.113549.2.5"
    /**
     * Same text as SharedStrings.coroutineInvokeMessage in common.strings; each object owns its
     * own field.
     */
    @JvmField var coroutineInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var mimeTypeMessage = "Unexpected MIME type."
    @JvmField var aiaSuffix = ";aia"
    @JvmField var twoKey = "two"
    @JvmField var gsonRecordsMessage = "Unexpected ReflectiveOperationException occurred (Gson 2.11.0). To support Java records, reflection is utilized to read out information about records. All these invocations happens after it is established that records exist in the JVM. This exception is unexpected behavior."
    @JvmField var tauName = "Tau"
    @JvmField var protobufSizeLimitMessage = "Protocol message was too large.  May be malicious.  Use CodedInputStream.setSizeLimit() to increase the size limit. If reading multiple messages, consider resetting the counter between each message using CodedInputStream.resetSizeCounter()."
    @JvmField var windows1256CharsetName = "WINDOWS-1256"
    @JvmField var codeF3113 = "F3113"
    @JvmField var type3Name = "Type3"
    @JvmField var boKey = "bo"
    @JvmField var toStringCallText = "toString(...)"
    @JvmField var pawCacheEnabledKey = "gads:paw_cache:enabled"
    @JvmField var nativeMediaOrientationKey = "enable_native_media_orientation"
    @JvmField var imageWidthName = "ImageWidth"
    @JvmField var billingClientName = "BillingClient"
    @JvmField var rdfResourceMixMessage = "Can't mix rdf:resource and general qualifiers"
    @JvmField var booleanArraySortMessage = "you.have.to.define.a.boolean.array.for.this.collection.sort.dictionary"
}
