/*
 * Keeps a flat set of text values used elsewhere in the program as public static fields that
 * callers read by class name: log tags, message fragments, SQL statements, settings keys, MIME
 * types and namespace URIs. There are no methods, and the values are assigned when the class is
 * first initialized. The fields are not final, so they are not compile-time constants. Each read
 * fetches whatever the field holds at that moment, and any class may assign a new value.
 */
package app.strings;

public class AppStrings {
    public static String VIEW_NAME = "view";
    public static String NE_CODE = "NE";
    public static String MODEL_ARG_NAME = "$model";
    public static String CONTACT_PHOTO_PATH = "contacts/#/display_photo";
    public static String MST_SUFFIX = "_mst";
    public static String ADS_LITE_PLAY_SERVICES_WARNING = "This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.";
    /**
     * The bracket is left open, so a string built from this prefix needs its own closing bracket
     * after the appended status.
     */
    public static String STATUS_OPEN_BRACKET = "[status=";
    /**
     * Ends with an open parenthesis that the caller must close after the appended size.
     */
    public static String MAX_AUTO_SIZE_TEXT_PREFIX = "Maximum auto-size text size (";
    public static String LOCATION_ID_COLUMN = "location_id";
    /**
     * IF NOT EXISTS means that running this statement on a database that already has the table
     * does nothing instead of raising an error.
     */
    public static String ROOM_MASTER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";
    public static String XAP_NAMESPACE_URI = "http://ns.adobe.com/xap/1.0/t/pg/";
    public static String CLASS_KEY = "class";
    /**
     * Contains one %s placeholder, so passing it to String.format takes exactly one argument, the
     * offending character.
     */
    public static String PADDING_ALPHABET_ERROR = "Padding character %s was already in alphabet";
    /**
     * The leading comma and space let this join a preceding field inside a toString-style string.
     */
    public static String OS_DATA_SEPARATOR = ", osData=";
    public static String PRIVATE_LABEL = "Private";
    public static String JS_ENGINE_LOAD_ERROR = "Unable to fully load JS engine.";
    public static String CHARSET_CP1252 = "cp1252";
    public static String RELEASE_PREFIX = "Release ";
    public static String EXO_PLAYER_IMPL_TAG = "ExoPlayerImpl";
    /**
     * Has no WHERE clause, so running it removes every row of log_event_dropped.
     */
    public static String DELETE_DROPPED_EVENTS_SQL = "DELETE FROM log_event_dropped";
    public static String REQUESTER_TYPE_5_KEY = "requester_type_5";
    public static String PROPERTY_PREFIX = "property ";
    public static String OLD_SKU_PURCHASE_ID_KEY = "oldSkuPurchaseId";
    public static String COLOR_MAGENTA = "magenta";
    public static String COLOR_PLUM = "plum";
    public static String SSA_PARSER_TAG = "SsaParser";
    public static String MIME_VIDEO_MP4 = "video/mp4";
    public static String SURFACE_DESTROYED_LOG = "AdMediaPlayerView surface destroyed";
    public static String MD5_ALGORITHM = "MD5";
    public static String OMX_FFMPEG_PREFIX = "omx.ffmpeg.";
    public static String SERVICE_TOKEN_I = "zzI";
    public static String DATA_SOURCE_HIGH_WATER_MARK_KEY = "gads:video:range_http_data_source_high_water_mark";
    public static String LOCALE_HAKKA_TAG = "zh-hak";
    public static String PNG_NAMESPACE_URI = "http://ns.adobe.com/png/1.0/";
    public static String USE_CACHE_DATA_SOURCE_KEY = "use_cache_data_source";
    public static String ANTI_ALIAS_FLAG_NAME = "AntiAlias";
    public static String REQUEST_RELOAD_PATH = "/requestReload";
    public static String ACTION_VIEW_INTENT = "android.intent.action.VIEW";
    public static String TIMEOUT_KEY = "timeout";
    public static String MAIN_THREAD_REQUIRED_MSG = "#008 Must be called on the main UI thread.";
    public static String EVENTS_KEY = "events";
    /**
     * The UNIQUE index makes any insert that repeats an existing (backend_name, priority) pair
     * fail.
     */
    public static String CREATE_CONTEXTS_INDEX_SQL = "CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)";
    /**
     * The spaces on both sides let it sit directly between a column name and a value, for example
     * "a" + this + "5" gives "a >= 5".
     */
    public static String GREATER_EQUAL_OPERATOR = " >= ";
    public static String RUBY_UNDERLINE_TAG = "<ruby style='ruby-position:under;'>";
    public static String SGTM_UPLOAD_LOG = "[sgtm] Uploading data from app. row_id";
    /**
     * The trailing space is there so that an appended id reads as a separate word.
     */
    public static String MISSING_VIEW_ID_MSG = "Missing required view with ID: ";
    public static String CDATA_START = "<![CDATA[";
    public static String TOKEN_ZZG = "zzg";
    public static String ADLOADER_BG_THREAD_KEY = "gads:adloader_load_bg_thread";
}
