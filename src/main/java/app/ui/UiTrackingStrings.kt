/*
 * Groups URI prefixes, file paths, service and flag names, preference keys and message fragments
 * into one singleton. Its fields are public, static and reassignable from Java or Kotlin without
 * accessors. Several entries are partial strings that only read correctly when joined with other
 * text, so their leading and trailing spaces, separators and colons are part of the value and must
 * be kept when editing.
 */
package app.ui

/** Holds shared string values. */
object UiTrackingStrings {

    /**
     * Both URI prefixes end with '://', so a caller adds only the rest, as in httpsPrefix + host.
     */
    @JvmField var androidResourceUriPrefix = "android.resource://"
    @JvmField var httpsPrefix = "https://"
    @JvmField var suBinaryPath = "/system/xbin/su"
    @JvmField var installReferrerServiceName = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService"
    @JvmField var serviceVersionUpdateRequiredName = "SERVICE_VERSION_UPDATE_REQUIRED"
    @JvmField var autoKey = "auto"
    @JvmField var nativeImpressionFlowControlPath = "/nativeImpressionFlowControl"

    @JvmField var childFragmentManagerMessage = " without using parent's childFragmentManager"
    /** Regular expression that never matches. */
    @JvmField var neverMatchPattern = "(?!)"
    @JvmField var associatedRowIdKey = "associated_row_id"
    @JvmField var tKey = "T"
    @JvmField var bytesKey = "bytes"
    @JvmField var ndSuffix = "_nd"
    @JvmField var xapResourceEventNamespace = "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#"
    /**
     * Ends with a space after 'Remaining:', so a count can be appended directly, giving '...
     * Remaining: 3'.
     */
    @JvmField var lengthPrefixBufferMessage = "Remaining buffer too short to contain length of length-prefixed field. Remaining: "
    @JvmField var viewModelNotAttachedMessage = "Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call."
    @JvmField var fileNameKey = "fileName"
    @JvmField var reflectedNameH = "zzh"
    @JvmField var textScaleXSeparator = ", textScaleX="
    @JvmField var delayedRunnableUploadMessage = "Starting upload from DelayedRunnable"
    @JvmField var purchasesListenerMessage = "Please provide a valid listener for purchases updates."
    @JvmField var nullName = "null"
    @JvmField var pinSuffix = "_pin"
    @JvmField var valueKey = "value"
    @JvmField var ac4IsSyncName = "ac4-is-sync"
    /**
     * The leading space and trailing '=' let this be chained after other text, as in prefix +
     * mRemovingPrefix + true, giving '... mRemoving=true'.
     */
    @JvmField var mRemovingPrefix = " mRemoving="
    @JvmField var adobePdfNamespace = "http://ns.adobe.com/pdf/1.3/"
    @JvmField var completedExceptionallyCastMessage = "null cannot be cast to non-null type kotlinx.coroutines.CompletedExceptionally"
    @JvmField var billingDialogClosedMessage = "Billing dialog closed."
    @JvmField var reflectedNameG = "zzg"
    @JvmField var defaultAudioSinkName = "DefaultAudioSink"
    /**
     * Same text as DiagnosticStrings.imageWidthName; the fields are separate, so changing one does
     * not change the other.
     */
    @JvmField var imageWidthName = "ImageWidth"
    @JvmField var seSuffix = "_se"
    @JvmField var uiKey = "ui"
    @JvmField var setName = "set"
    @JvmField var utmMediumKey = "utm_medium"
    @JvmField var withSeparator = " with "
    @JvmField var appCompatTag = "androidx:appcompat"
    @JvmField var renderIdWithoutBase64Message = "Ad grouping: Has render_id, but not base64 encoded: "
    @JvmField var base64String = "48yXjRp5G93PEoVZx8WBMAeqgOhil0yQSUdmW98nZyI="
    @JvmField var rhoKey = "rho"
    @JvmField var missingSampleDescriptionMessage = "Malformed sample table (stbl) missing sample description (stsd)"
    @JvmField var topicsAllowlistFlagKey = "gads:topics_app_allowlist:enabled"
    @JvmField var expandingScopesMessage = "Expanding scopes is not permitted, use implied scopes instead"
}
