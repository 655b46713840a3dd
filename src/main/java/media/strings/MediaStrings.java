/*
 * Holds text values used elsewhere in the program as public, non-final static fields. They include
 * MIME types, metadata keys, language and genre names, log tags, error messages and toString
 * fragments. There are no methods; callers read the fields directly by class name. Because nothing
 * is final, a field read returns its current value, and an assignment anywhere changes what every
 * later reader sees.
 */
package media.strings;

public class MediaStrings {
    public static String MIME_HEIF = "image/heif";
    public static String POSITION_KEY = "position";
    public static String SET_ACTION_PROVIDER_MSG = "This is not supported, use MenuItemCompat.setActionProvider()";
    public static String METADATA_ALBUM_ART_KEY = "android.media.metadata.ALBUM_ART";
    public static String LANGUAGE_MALAYALAM = "Malayalam";
    public static String CREATE_SHADER_METHOD = "createShader";
    public static String XMP_DESCRIPTION_START = "<rdf:Description rdf:about=";
    public static String LANGUAGE_ARRAY_ERROR = "Language item must be used on array";
    public static String FILE_KEY = "file";
    public static String SSR_SUFFIX = "_ssr";
    public static String RANDOM_ACCESS_NOT_OPEN_MSG = "RandomAccessSource not opened";
    public static String EMPTY_LABEL = "empty";
    public static String CODE_917 = "917";
    public static String SID_SUFFIX = "_sid";
    public static String XMP_STEVT_PREFIX = "stEvt";
    public static String NOT_AVAILABLE_LABEL = "N/A";
    public static String QUERY_KEY = "query";
    /**
     * Opens a brace that is not closed here, so the code that builds the string must append the
     * closing brace after the fields.
     */
    public static String LOG_EVENT_TO_STRING_PREFIX = "LogEvent{eventTimeMs=";
    public static String MIME_AUDIO_FLAC = "audio/flac";
    public static String REMOVE_FROM_CART_EVENT = "remove_from_cart";
    /**
     * Begins with an escaped quote, so it closes a quoted name that comes before it, as in "\"x" +
     * this + "main".
     */
    public static String FROM_THREAD_SUFFIX = "\" from thread ";
    public static String PREDICTOR_LABEL = "Predictor";
    public static String DEVICE_MODEL_NX541J = "NX541J";
    public static String NO_DATA_EVENT_PARSE_ERROR = "Failed to parse stored NO_DATA mode event, appId";
    public static String READ_ONLY_COLLECTION_MSG = "Operation is not supported for read-only collection";
    public static String INFLATER_KEY = "inflater";
    public static String TBPM_TAG = "TBPM";
    public static String STRING_TYPE_NAME = "STRING";
    public static String MATH_ROCK_GENRE = "Math Rock";
    /**
     * The trailing colon and space separate the appended value, so 3 gives "Invalid integer size:
     * 3".
     */
    public static String INVALID_INTEGER_SIZE_MSG = "Invalid integer size: ";
    public static String BODY_KEY = "body";
    public static String AUXILIARY_TRACKS_MAP_KEY = "auxiliary.tracks.map";
    public static String APP_COMPAT_DELEGATE_TAG = "AppCompatDelegate";
    public static String GCT_TAG = "gct";
    public static String NOTIFICATION_SEPARATOR = ", mNotification=";
    /**
     * Holds the plain word GIF, not a type/subtype form like the other MIME fields here.
     */
    public static String MIME_GIF = "GIF";
    public static String ITEXT_TAG_MARKER = "_iTextTag_";
    public static String ON_ACTIVITY_RESULT_LOG = "onActivityResult: resultCode : ";
    public static String ATTRIBUTION_KEY = "attribution";
    public static String CONTENT_PROVIDER_CLIENT_ERROR = "Unable to acquire ContentProviderClient";
    public static String LANGUAGE_FILIPINO = "Filipino";
    public static String RELEASE_LABEL = "RELEASE";
    public static String TINK_AES_CMAC_KEY_TYPE = "type.googleapis.com/google.crypto.tink.AesCmacKey";
    /**
     * A single comma with no space after it.
     */
    public static String COMMA_SEPARATOR = ",";
    public static String CONTAINER_APP_CONTEXT_KEY = "container[appContext]";
    public static String EXIF_INTERFACE_TAG = "ExifInterface";
    /**
     * Starts with a comma but no space, unlike the ", mNotification=" separator, so output built
     * from the two is spaced differently.
     */
    public static String WIDTH_SEPARATOR = ",width=";
    public static String UNKNOWN_FOURCC_MSG = "Unknown FourCC. Setting mimeType to video/x-unknown";
    public static String EMPTY_MEDIA_PATH_MSG = "File path was empty in media store for: ";
    /**
     * Spaced on both sides so it can be placed between a name and a reason.
     */
    public static String NOT_AVAILABLE_SEPARATOR = " is not available: ";
    public static String REMOTE_CALL_ERROR_MSG = "#007 Could not call remote method.";
}
