/*
 * Wraps one delegate object whose type is fixed by the constructor used, and most instance methods
 * read delegate as the type they need, so a wrapper may only be called through the methods that
 * match how it was built. The largest group writes encoded bytes into a ByteArrayOutputStream
 * delegate: within this class all output goes through writeByte and writeBytes, and the static
 * sizeOf helpers return the byte counts that the matching writers produce. Other methods forward
 * calls to a content provider client, a menu presenter, a video renderer, a swipe-dismiss behavior
 * or a crash controller.
 */
package app.shared;

import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.google.android.gms.internal.ads.qh;
import com.google.android.gms.internal.ads.qq;
import com.google.android.gms.internal.ads.rh_2;
import com.google.android.gms.internal.ads.si_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.velvirel.text2speech.ui.welcome.WelcomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

import accessibility.ViewAction;
import adcallbacks.LoadResultCallback;
import adconfig.AdConfig;
import adexec.AdExecutors;
import ads.AdRequestData;
import adtasks.AdLoadTask;
import asn.DerWriter;
import asn.DlWriter;
import asn.Encodable;
import asn.Primitive;
import compat.ContentInfoLegacy;
import concurrency.ExecutorUtils;
import events.EventDispatcher;
import expr.ConstantExpression;
import expr.Expression;
import expr.Shift;
import expr.ShiftedExpression;
import firebase.CrashController;
import firebase.FirstFrameTask;
import firebase.TaskUtils;
import firebase.UncaughtExceptionTask;
import inputcontent.InputContentApi25;
import loader.CachedLoader;
import loader.Loader;
import loader.LoaderCache;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.SizedCache;
import measurement.ConsentState;
import measurement.ConsentStates;
import app.measurement.DiagnosticsLogger;
import app.measurement.MeasurementService;
import measurement.RequestCallback;
import app.measurement.TraceSession;
import menu.MenuCallback;
import menu.MenuModel;
import menu.SubMenuModel;
import observers.StateListener;
import onboarding.ThemeChoiceListener;
import playback.PlaybackState;
import provider.ProviderQuery;
import tasks.PendingTask;
import ui.AppLocaleManager;
import video.FrameListener;
import video.VideoRenderer;
import viewcompat.ViewCompatTags;
import wakeup.WakeupListener;

public class ObjectWrapper implements MenuCallback, FrameListener, LoaderFactory, RequestCallback, ThemeChoiceListener, ViewAction, StateListener, ProviderQuery {
    public final Object delegate;

    // The kind selects which backing object is created.
    public ObjectWrapper(int kind) {
        // Every kind other than 3, 11 and 12 gets a LoaderCache, which is the delegate that
        // createReader requires.
        switch (kind) {
            case 3:
                delegate = new SizedCache(1, 500L);
                return;
            case 11:
                delegate = new HashSet<>();
                return;
            case 12:
                delegate = new IndexedStore(12);
                return;
            default:
                delegate = new LoaderCache(7);
                return;
        }
    }

    public ObjectWrapper(Context context, Uri uri) {
        // acquireUnstableContentProviderClient returns null when no provider matches the URI, and
        // both queryProvider and close accept that null.
        this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }


    public ObjectWrapper(Object obj, Object secondary) {
        // Only the second argument becomes the delegate.
        this.delegate = secondary;
    }

    public ObjectWrapper(Uri content, ClipDescription description, Uri link) {
        if (Build.VERSION.SDK_INT >= 25) {
            this.delegate = new InputContentApi25(content, description, link);
        } else {
            this.delegate = new ContentInfoLegacy(content, description, link, 22);
        }
    }

    public static ObjectWrapper fromString(String input) {
        // TextUtils.isEmpty also covers null, so null, empty and any string of two or more
        // characters all map to UNINITIALIZED. Only a single character is decoded by
        // ConsentStates.fromCode.
        ConsentState value = (TextUtils.isEmpty(input) || input.length() > 1) ? ConsentState.UNINITIALIZED : ConsentStates.fromCode(input.charAt(0));
        return new ObjectWrapper(value);
    }

    public static void initialize(Context context, AdRequestData request, LoadResultCallback result) {
        qh.a(context);
        // Loading moves to the background executor, and this method returns at once, only when
        // both flags read true. Otherwise the qq path is started from the calling thread.
        if (((Boolean) si_2.j.r()).booleanValue() && ((Boolean) AdConfig.instance.flags.get(qh.Lb)).booleanValue()) {
            AdExecutors.background.execute(new AdLoadTask(context, request, result, 24, false));
            return;
        }
        new qq(0, context, request.url).G(result);
    }

    public static int sizeOfBytes(int value) {
        // Returns one count byte plus the value's bytes, as writeVarint32 writes them: 100 gives
        // 1, 200 gives 2 and 300 gives 3. Negative values take the one-byte path in both methods.
        if (value < (1 << 7)) {
            return 1;
        }
        int sizeOfBytes = 2;
        while (true) {
            value >>>= 8;
            if (value == 0) {
                return sizeOfBytes;
            }
            sizeOfBytes++;
        }
    }

    public static int sizeOfField(int length, boolean hasField) {
        // Matches writeByteArray's output, which is an optional tag byte, a length prefix and then
        // the body. A 200-byte body with a tag gives 2 + 1 + 200 = 203.
        return sizeOfBytes(length) + (hasField ? 1 : 0) + length;
    }

    public static int sizeOfVarint(int value) {
        // Counts the bytes that writeTagged emits, including the tag byte: 30 gives 1, 31 gives 2,
        // and 200 gives 3 because 200 needs two seven-bit groups.
        if (value < 31) {
            return 1;
        }
        int sizeOfBytes = 2;
        while (true) {
            value >>>= 7;
            if (value == 0) {
                return sizeOfBytes;
            }
            sizeOfBytes++;
        }
    }

    public void writeGroup(int tag, boolean hasGroup, Encodable[] group) throws IOException {
        writeOptionalTag(tag, hasGroup);
        // The 0x80 byte opens a body with no stated length, so the two zero bytes written after
        // the elements mark where it ends.
        writeByte(128);
        writeRepeated(group);
        writeByte(0);
        writeByte(0);
    }

    // Numbers from 31 up are written after the tag byte in base-128 groups.
    public void writeTagged(int tag, int varintLength) throws IOException {
        if (varintLength < 31) {
            writeByte(tag | varintLength);
            return;
        }
        // Groups are filled from the end of the array. For 200, bytes[5] is 0x48 (200 & 0x7f),
        // bytes[4] is 0x81 with the continuation bit set, and bytes[3] is tag | 0x1f; then three
        // bytes from index 3 are written. Only the last group lacks the 0x80 bit.
        byte[] bytes = new byte[6];
        int position = 5;
        bytes[5] = (byte) (varintLength & 0x7f);
        while (varintLength > 127) {
            varintLength >>>= 7;
            position--;
            bytes[position] = (byte) (varintLength & 0x7f | 0x80);
        }
        position--;
        bytes[position] = (byte) (tag | 0x1f);
        writeBytes(bytes, position, 6 - position);
    }

    public void writeOptionalTag(int optionalTag, boolean enabled) throws IOException {
        if (enabled) {
            writeByte(optionalTag);
        }
    }

    public void writeMessage(Primitive message) throws IOException {
        message.encode(this, true);
    }

    public void writeMessages(Primitive[] messages) throws IOException {
        for (Primitive message : messages) {
            message.encode(this, true);
        }
    }

    public boolean isLoggable() {
        DiagnosticsLogger logger = ((MeasurementService) delegate).logger;
        // The logger is made ready before its tag is read. Level 3 is Log.DEBUG.
        MeasurementService.ensureReady(logger);
        return Log.isLoggable(logger.getTag(), 3);
    }


    @Override
    public void onStateChanged(PlaybackState state) {
    }

    @Override
    public Cursor queryProvider(Uri uri, String[] strArr, String[] strArr2) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) delegate;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so strArr2 supplies its single argument. A
            // RemoteException is logged and gives null, and so does a null client.
            return contentProviderClient.query(uri, strArr, "query = ?", strArr2, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) delegate;
            if (contentProviderClient != null) {
                // ContentProviderClient implements AutoCloseable from API 24, so close() is used
                // there and release() is used on older versions.
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                } else if (contentProviderClient instanceof ExecutorService) {
                    ExecutorUtils.shutdown((ExecutorService) contentProviderClient);
                } else {
                    contentProviderClient.release();
                }
            }
        } catch (Throwable throwable) {
            // Any failure while closing is rethrown as it is, without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu closes its whole root menu, passing false, before the presenter's
        // callback, if one is set, is told.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.rootMenu().close(false);
        }
        MenuCallback callback = ((MenuPresenterImpl) delegate).callback;
        if (callback != null) {
            callback.onMenuClosed(menu, allMenusAreClosing);
        }
    }

    @Override
    public void notifyFirstFrame() {
        VideoRenderer videoRenderer = (VideoRenderer) delegate;
        Surface surface = videoRenderer.surface;
        // Nothing happens without a surface. The timestamp is taken now, not when the handler runs
        // the task, and firstFrameRendered is set even when there is no handler to post to.
        if (surface != null) {
            EventDispatcher dispatcher = videoRenderer.renderer;
            Handler handler = dispatcher.handler;
            if (handler != null) {
                handler.post(new FirstFrameTask(dispatcher, surface, SystemClock.elapsedRealtime()));
            }
            videoRenderer.firstFrameRendered = true;
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) delegate;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. The view slides left by its width
            // for direction 0 in RTL or direction 1 in LTR, and right otherwise; for example,
            // direction 0 in LTR with width 300 offsets it by +300.
            boolean layoutRtl = view.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.swipeDirection;
            boolean towardStart = (direction == 0 && layoutRtl) || (direction == 1 && !layoutRtl);
            WeakHashMap animatorMap = ViewCompatTags.animatorMap;
            view.offsetLeftAndRight(towardStart ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            if (swipeDismissBehavior.listener != null) {
                swipeDismissBehavior.listener.onDismiss(view);
            }
            return true;
        }
        // When the behavior refuses the view, it is left untouched and the dismiss listener is not
        // called.
        return false;
    }

    public Expression wrapNegated(Expression other) {
        boolean isConstant = other instanceof ConstantExpression;
        // Constants come back unchanged. Anything else is wrapped with the shift amount negated,
        // so an amount of 3 gives a ShiftedExpression of -3 around other.
        if (!isConstant) {
            return new ShiftedExpression(-((Shift) delegate).amount(), other);
        } else {
            return other;
        }
    }


    public DerWriter createCodedWriter() {
        // Both writer factories wrap the same stream, so their output lands in the buffer that
        // writeByte also fills.
        return new DerWriter((ByteArrayOutputStream) delegate);
    }

    @Override
    public Loader createReader(LoaderRegistry registry) {
        // Requires the LoaderCache delegate made by the default branch of the int constructor.
        return new CachedLoader(1, (LoaderCache) delegate);
    }


    public DlWriter createStreamWriter() {
        return new DlWriter((ByteArrayOutputStream) delegate);
    }

    @Override
    public void onRequestFailed(String version, int length, Throwable errorCount, byte[] requestType, Map variableDigits) {
        ((TraceSession) delegate).record(version, length, errorCount, requestType, variableDigits);
    }

    @Override
    public void retryPlayback() {
        VideoRenderer videoRenderer = (VideoRenderer) delegate;
        if (videoRenderer.surface != null) {
            videoRenderer.resumeAt(0, 1);
        }
    }

    @Override
    public void notifyReady() {
        WakeupListener wakeupListener = ((VideoRenderer) delegate).listener;
        if (wakeupListener != null) {
            wakeupListener.stop();
        }
    }

    public void handleUncaughtException(rh_2 location, Thread timeout, Throwable throwable) {
        CrashController controller = (CrashController) delegate;
        // Locking on the controller handles concurrent uncaught exceptions one at a time. The task
        // carries the current wall-clock time. A TimeoutException from TaskUtils.awaitTask is
        // logged as a settings timeout, and any other exception as a handling error; neither is
        // rethrown.
        synchronized (controller) {
            String str = "Handling uncaught exception \"" + throwable + "\" from thread " + timeout.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", str, null);
            }
            long currentTimeMillis = System.currentTimeMillis();
            PendingTask call = controller.worker.executor.submit(new UncaughtExceptionTask(controller, currentTimeMillis, throwable, timeout, location));
            try {
                TaskUtils.awaitTask(call);
            } catch (TimeoutException e) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    public void writeByte(int value) throws IOException {
        ((ByteArrayOutputStream) delegate).write(value);
    }

    public void writeBytes(byte[] bytes, int start, int len) throws IOException {
        ((ByteArrayOutputStream) delegate).write(bytes, start, len);
    }

    // Values from 128 up are written as a count byte followed by the value's bytes.
    public void writeVarint32(int value) throws IOException {
        // The value's bytes fill backward from index 4, and the count byte sits just before the
        // first of them. For example, 200 becomes 0x81 0xC8 and 300 becomes 0x82 0x01 0x2C; the
        // largest values use all five slots, a 0x84 byte followed by four value bytes.
        if (value < (1 << 7)) {
            writeByte(value);
            return;
        }
        int end = 5;
        byte[] bytes = new byte[5];
        while (true) {
            int position = end - 1;
            bytes[position] = (byte) value;
            value >>>= 8;
            if (value == 0) {
                end -= 2;
                bytes[end] = (byte) (5 - position | 0x80);
                writeBytes(bytes, end, 6 - position);
                return;
            }
            end = position;
        }
    }

    @Override
    public boolean onSubMenuOpened(MenuModel menu) {
        MenuPresenterImpl presenter = (MenuPresenterImpl) delegate;
        // The presenter's own menu is rejected. Any other menu must be a SubMenuModel, and its
        // item id is recorded before the callback decides the result.
        if (menu == presenter.menu) {
            return false;
        }
        presenter.openSubMenuId = ((SubMenuModel) menu).item.id;
        MenuCallback callback = presenter.callback;
        if (callback != null) {
            return callback.onSubMenuOpened(menu);
        }
        return false;
    }

    public void writeRepeated(Encodable[] repeated) throws IOException {
        for (Encodable encodable : repeated) {
            // Each element is converted to its primitive form before encoding, whereas
            // writeMessages takes primitives directly.
            encodable.toPrimitive().encode(this, true);
        }
    }

    public void writeByteArray(byte[] value, boolean hasData, int len) throws IOException {
        // Here len is the tag byte, written only when hasData is true, while the length prefix
        // comes from value.length. A 3-byte array with hasData true and len 4 writes 0x04, 0x03
        // and then the three bytes, five in all, which is what sizeOfField(3, true) gives.
        writeOptionalTag(len, hasData);
        writeVarint32(value.length);
        writeBytes(value, 0, value.length);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler accepts the throw.
        // The RuntimeException return type only lets callers write throw sneakyThrow(t); the
        // method never returns.
        throw (T) thrown;
    }
}
