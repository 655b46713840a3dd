/*
 * Holds text values that other code reads by class name as public, non-final static fields. They
 * include settings and flag keys, SQL fragments, log tags, shader uniform names, error messages
 * and permission strings. There are no methods. Each field can be reassigned at run time, and
 * readers see the latest value.
 */
package speech.strings;

public class SpeechStrings {
    public static String TOKEN_ZZU = "zzu";
    /**
     * Holds a full dotted class name, not a partial prefix.
     */
    public static String CLASS_NAME_PREFIX_UTIL = "kotlinx.coroutines.CoroutineDispatcher";
    public static String EMPTY_STRING = "";
    public static String CURRENT_KEY = "current";
    public static String ADAPTER_CLASS_NAME_KEY = "adapter_class_name";
    public static String PARAMETER_KEY = "parameter";
    public static String DOWNLOADER_HIGH_PRIORITY_KEY = "gads:cache:downloader_use_high_priority";
    public static String UPLOAD_SIGNAL_MAX_QUEUE_TIME_KEY = "measurement.upload.google_signal_max_queue_time";
    public static String METADATA_UTIL_TAG = "MetadataUtil";
    public static String PERCENTAGE_SUFFIX_MSG = "Percentages must end with %";
    /**
     * A WHERE-clause fragment with two ? parameters that are bound in order, first app_id and then
     * the offset. In SQLite, LIMIT -1 means no limit. So with 150 rows and an offset of 100, it
     * skips the 100 highest rowids and matches the 50 lowest.
     */
    public static String DELETE_OLD_EVENTS_SQL = "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)";
    public static String ECLECTIC_LABEL = "Eclectic";
    public static String MEASUREMENT_DISABLED_MSG = "App measurement disabled";
    public static String FUTURE_FINISH_FAILURE_MSG = "Failure occurred while trying to finish a future.";
    public static String NO_EXTRACTORS_AVAILABLE_MSG = "None of the available extractors (";
    public static String PHENOTYPE_EXPERIMENT_REPORTING_KEY = "measurement.experiment.enable_phenotype_experiment_reporting";
    public static String TEXT_KEY = "text";
    public static String U_SD_UNIFORM = "u_sd";
    public static String GREGORIAN_ONLY_MSG = "Only Gregorian calendars are supported.";
    /**
     * Must match the uniform name declared in the shader source exactly, or a uniform lookup by
     * this name finds nothing.
     */
    public static String MVP_MATRIX_UNIFORM = "uMvpMatrix";
    public static String NO_USER_ID_MSG = "No userId set for session ";
    public static String COMPLETION_LISTENER_EXISTS_MSG = "A completion listener for SystemAlarmDispatcher already exists.";
    public static String SERVICE_FOR_PREFIX = "The service for ";
    public static String SIMPLE_EXO_ADAPTER_INIT_LOG = "SimpleExoPlayerAdapter initialize ";
    public static String QUERY_USER_PROPERTIES_ERROR = "(2)Error querying user properties";
    public static String PACKAGE_NAME_PREFIX = "Package name for ";
    /**
     * The leading space lets it follow a name directly, for example "count" + this gives "count is
     * less than zero.".
     */
    public static String LESS_THAN_ZERO_MSG = " is less than zero.";
    public static String AD_METADATA_JSON_ERROR = "Failed to convert ad metadata to JSON.";
    public static String HASH_WRITE_ERROR_MSG = "Error while writing hash to byteStream";
    public static String USE_COMPACT_FORMAT_FLAG = "USE_COMPACT_FORMAT";
    /**
     * The leading comma and space join this to the previous field of a toString-style string.
     */
    public static String TYPE_SEPARATOR = ", type=";
    public static String FORMAT_KEY = "format";
    public static String ARRAY_ITEMS_SIMPLE_MSG = "Array items must be simple";
    public static String FIXED32_LIST_PACKED_NAME = "FIXED32_LIST_PACKED";
    public static String SHOW_LABEL = "SHOW";
    public static String VARINT_MASK_MISSING_MSG = "No valid varint length mask found";
    public static String UNIFIED_NATIVE_AD_MAPPER_CLASS = "com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper";
    public static String RAW_LABEL = "RAW";
    public static String SPEAKIT_PREMIUM_PACKAGE = "com.velvirel.speakit_premium_yearly";
    public static String ART_LABEL = "art";
    public static String UID_VERIFIER_TAG = "UidVerifier";
    public static String OMX_BROADCOM_TUNNEL_DECODER = "OMX.broadcom.video_decoder.tunnel";
    public static String UI_UPDATE_TASK_KEY = "uiUpdateTask";
    public static String TOKEN_ZZK = "zzK";
    public static String TTS_SCREEN_VIEW_MODEL_TAG = "TTSScreenViewModel";
    public static String BINDER_CALL_START_TRACE = "binder-call-start";
    /**
     * The trailing space separates the appended id.
     */
    public static String INVALID_TEMPLATE_ID_MSG = "Invalid template ID: ";
    public static String CUSTOM_EVENT_ADAPTER_ERROR = "Could not instantiate custom event adapter: ";
    public static String STYLE_KEY = "style";
    public static String CHARSET_JIS_X0208 = "CSISO87JISX0208";
    public static String G_LABEL = "g";
    /**
     * Holds the same zero-length text as EMPTY_STRING, but as a separate field, so changing one
     * leaves the other as it was.
     */
    public static String EMPTY_TEXT = "";
    public static String TEXT_TO_SPEECH_MODEL_KEY = "text2SpeechModel";
    /**
     * The platform permission name that an app must declare before it can read network
     * connectivity state.
     */
    public static String ACCESS_NETWORK_STATE_PERMISSION = "android.permission.ACCESS_NETWORK_STATE";
}
